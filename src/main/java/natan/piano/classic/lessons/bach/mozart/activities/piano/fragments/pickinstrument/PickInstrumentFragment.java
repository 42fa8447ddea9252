/*
 * Screen for choosing the instrument the piano plays, with the cash balance shown above a list of
 * instrument categories. Dagger supplies ctx in onCreate, before onCreateView builds the list, so
 * that lifecycle order is relied on. Instrument taps arrive through ElementListener:
 * onInstrumentPick stores the choice in Session and reports it to the host activity, while
 * onInstrumentBuy opens BuyInstrumentDialogFragment. The dialogCreated flag blocks further picks
 * and buys until the dialog answers through BoughtListener, and a purchase then goes on as a pick
 * of the bought key.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.DaggerPickInstrumentFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickInstrumentFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickInstrumentFragmentModule;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.Instrument;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

public class PickInstrumentFragment extends Fragment implements BuyInstrumentDialogFragment.BoughtListener, PickInstrumentsAdapter.ElementListener {

    PickInstrumentFragmentComponent component;

    /**
     * Filled by component.inject in onCreate and null before then.
     */
    @Inject
    Context ctx;

    public interface Listener {
        void onInstrumentPicked();
        void onInstrumentPickedAgain();
    }

    @Bind(R.id.pick_instrument_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    @Bind(R.id.pick_instrument_fragment_rv)
    RecyclerView mInstrumentsRV;

    @Bind(R.id.toolbar_pick_instrument_btn)
    ImageButton pickInstrumentButton;

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_SONG);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);
    }

    /**
     * Set in onAttach from the hosting activity, which must implement Listener.
     */
    Listener callback;
    private boolean dialogCreated = false; //# This prevents two dialogs to be created

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            // Rethrown with the host's description and Global.NO_LISTENER added, so the failure
            // names the activity lacking Listener.
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses ctx for the layout manager and for Cash.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        ButterKnife.bind(this, view);
        mInstrumentsRV.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        populateData();
        // Drawn at 30% opacity; every view creation also resets the activity's buttonClicked flag
        // to false.
        pickInstrumentButton.setAlpha(0.3f);
        ((PianoActivity) getActivity()).buttonClicked = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickInstrument Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initializeInjections() {
        component = DaggerPickInstrumentFragmentComponent.builder()
                .pickInstrumentFragmentModule(new PickInstrumentFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this))
                .build();
        // Fills the @Inject field ctx; both modules are built around this fragment.
        component.inject(this);
    }

    private void populateData() {
        // Passing this as the ElementListener routes every instrument tap, in every category, back
        // to this fragment.
        PickCategoryAdapter adapter = new PickCategoryAdapter(ctx, this);
        mInstrumentsRV.setAdapter(adapter);
        //# Find cash balance and set it on gui
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onInstrumentPick(int tag) {
        // Picks are ignored while a buy dialog is open; onInstrumentBought clears the flag first
        // so the bought instrument still gets through here.
        if (!dialogCreated) {
            Session.getInstance(ctx).setInstrumentProgram(tag);
            callback.onInstrumentPicked();
        }
    }

    @Override
    public void onInstrumentBuy(Instrument inst) {
        //# Present the dialog which, if positive, will buy it and let pick from now on
        if (!dialogCreated) {
            // ctx is cast to PianoActivity to reach its fragment manager, so the injected context
            // must be that activity; the dialog gets this fragment as its BoughtListener.
            BuyInstrumentDialogFragment
                    .newInstance(ctx, inst, PickInstrumentFragment.this)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.BUY_TAG);
            // show only queues the transaction, so setting the flag here also blocks a second tap
            // that comes before the dialog appears.
            dialogCreated = true; //# This prevents two dialogs to be created
        }
    }

    @Override
    public void onInstrumentPickedAgain() {
        // Forwarded to the host only when no buy dialog is open.
        if (!dialogCreated) callback.onInstrumentPickedAgain();
    }

    /**
     * @param tag instrument key (int)
     */
    @Override
    public void onInstrumentBought(int tag) {
        dialogCreated = false; //# Reset the dialog flag
        // Example: buying the instrument with key 5 stores program 5 in Session and calls
        // callback.onInstrumentPicked, the same as a direct pick.
        onInstrumentPick(tag);
    }

    /**
     * Both No and the not-enough-cash path arrive here, so either answer re-enables picking.
     */
    @Override
    public void onNoClicked() {
        dialogCreated = false; //# Reset the dialog flag
    }
}
