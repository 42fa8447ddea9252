/*
 * Shows the song picker of the piano screen. Each category label (four difficulty levels,
 * recordings, downloads, favourites) builds a PickSongLoader that fills the RecyclerView. The
 * search box filters downloaded files locally as the user types; on submit it queries the online
 * service and lists results that are not yet saved. A picked song goes through a difficulty or
 * melody-line dialog, whose callback starts the learning, play or listen activity with a Bundle
 * holding the file name, difficulty and melody track. While the step-by-step tutorial runs,
 * tutorialShow makes most handlers do nothing; the global IS_LOADING flag and progressDialog are
 * shared by search, download and view teardown.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.DaggerPickSongFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickSongFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickSongFragmentModule;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.KeyboardUtil;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.service.ErrorChecker;
import natan.piano.classic.lessons.bach.mozart.service.ServiceGenerator;
import natan.piano.classic.lessons.bach.mozart.service.model.ExternalSong;
import natan.piano.classic.lessons.bach.mozart.service.model.SongToEncode;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.views.SearchEditText;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment responsible for choosing a song, also has buttons switching to other fragments of PianoActivity
 */
public class PickSongFragment extends Fragment implements PickSongListAdapter.ElementListener, BuySongDialogFragment.BoughtListener,
        PickDifficultyDialogFragment.DifficultyListener, DeleteSongDialogFragment.DeletedListener,
        DownloadSongAdapter.DownloadListener, ChooseMelodyLineDialogFragment.ChooseListener, CloseTutorialDialogFragment.TutorialListener {


    /**
     * Records whether the pending difficulty dialog came from a play pick or a listen pick, so
     * onDifficultyPicked knows which activity to start.
     */
    private enum MODE {PLAY, LISTEN}

    /**
     * Handed to each new loader; onText replaces it with a freshly filtered adapter, and
     * onSongBought replaces it with the current loader's adapter.
     */
    PickSongListAdapter adapter;

    /**
     * Download progress shows this injected dialog; searchOnline swaps in a new non-cancelable
     * styled dialog, and later downloads then show that replacement.
     */
    @Inject
    ProgressDialog progressDialog;

    @Inject
    Context ctx;

    @Inject
    Tracker mTracker;

    /**
     * Set to this fragment in onAttach and passed to every DownloadSongAdapter, so download clicks
     * in online results come back to onDownloadClicked.
     */
    private DownloadSongAdapter.DownloadListener callback;

    @Bind(R.id.toolbar_pick_song_btn)
    ImageButton pickSongBtn;
    @Bind(R.id.pick_song_fragment_very_easy_label_ib)
    ImageButton veryEasyLabel;
    @Bind(R.id.pick_song_fragment_easy_label_ib)
    ImageButton easyLabel;
    @Bind(R.id.pick_song_fragment_normal_label_ib)
    ImageButton normalLabel;
    @Bind(R.id.pick_song_fragment_pro_label_ib)
    ImageButton proLabel;
    @Bind(R.id.pick_song_fragment_records_label_ib)
    ImageButton mySongsLabel;
    @Bind(R.id.pick_song_fragment_downloads_label_ib)
    ImageButton downloadsLabel;
    @Bind(R.id.pick_song_fragment_favourites_label_ib)
    ImageButton favouritesLabel;
    /**
     * Visible only while the very easy label is active: resetLabel hides it and
     * prepareVeryEasyLabel shows it again.
     */
    @Bind(R.id.pick_song_fragment_background_colorer_iv)
    ImageView cornerColorer;
    @Bind(R.id.pick_song_fragment_search_et)
    SearchEditText searchEditText;
    @Bind(R.id.pick_song_fragment_rv)
    RecyclerView mSongsList;
    @Bind(R.id.pick_song_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    //Tutorial
    @Bind(R.id.pick_song_fragment_tutorial_nav_ll)
    LinearLayout navTutorialLl;
    @Bind(R.id.pick_song_fragment_tutorial_close_ib)
    ImageButton closeTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_levels_ib)
    ImageButton levelsTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_next_ib)
    ImageButton nextTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_addfav_ib)
    ImageButton addFavTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_downloads_ib)
    ImageButton downloadTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_favlist_ib)
    ImageButton favListTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_modes_ib)
    ImageButton modesTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_rec_ib)
    ImageButton recListTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_search_ib)
    ImageButton searchTutorialIb;
    @Bind(R.id.pick_song_fragment_tutorial_report_ib)
    ImageButton reportTutorialIv;
    private PickSongFragmentComponent component;

    /**
     * Song chosen in onPlaySongPick or onListenSongPick, read later by onDifficultyPicked once the
     * difficulty dialog answers.
     */
    private String filePath;
    /**
     * Kept so dismissDialog can close the dialog from outside this class.
     */
    private PickDifficultyDialogFragment difficultyDialog;

    private MODE currentMode;

    /**
     * Most recent loader; onSongBought reads its adapter, and onCreateView always creates one
     * through prepareVeryEasyLabel.
     */
    private PickSongLoader loader;

    /**
     * Created lazily by clearFilesList; onSongDeleted removes the deleted path from it.
     */
    private ArrayList<String> filesList;
    /**
     * When true, onSongDeleted reloads favourites instead of recordings once, then resets it to
     * false.
     */
    private boolean refreshFavouritesList = false;
    /**
     * Blocks a second online search while one is in flight; both onNext and onError clear it.
     */
    private boolean searchClick = false;
    /**
     * Raised around the programmatic clearing of the search box in onNext, so onText does not
     * replace the online results with a local filter of downloads.
     */
    private boolean blockOnTextChanged = false;
    /**
     * True while the tutorial runs; nearly every user handler checks it first and does nothing
     * while it is set.
     */
    private boolean tutorialShow = false;
    /**
     * Current tutorial step, 1 to 9, read by setupTutorial; onTutorialAgain resets it to 1.
     */
    private int tutorialCounter = 1;
    /**
     * Latest network subscription; onDestroyView cancels it if it is still running, so its
     * callbacks do not reach views that are already unbound.
     */
    private Subscription request;

    /**
     * Moves the tutorial forward one step; ignored when the tutorial is not showing.
     */
    @OnClick(R.id.pick_song_fragment_tutorial_next_ib)
    public void onClickNextTutorial() {
        if (tutorialShow) {
            tutorialCounter++;
            setupTutorial();
        }
    }

    /**
     * Opens the close confirmation with the flag set to false (the final step passes true); the
     * user's answer returns through onTutorialClose or onTutorialAgain.
     */
    @OnClick(R.id.pick_song_fragment_tutorial_close_ib)
    public void onClickCloseTutorial() {
        CloseTutorialDialogFragment.newInstance(ctx, this, false)
                .show(((PianoActivity) ctx).getSupportFragmentManager(),
                        Global.CLOSE_TUTORIAL_TAG);
    }

    /**
     * Each step hides the previous step's hint and shows the next one, so the steps depend on
     * running in order. For example, step 2 hides the levels hint and shows the records hint. Step
     * 8 loads the example songs, and step 9 restores the very easy list and asks whether to close.
     * Counter values above 9 do nothing.
     */
    private void setupTutorial() {
        switch (tutorialCounter) {
            case 1:
                navTutorialLl.setVisibility(View.VISIBLE);
                levelsTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 2:
                levelsTutorialIb.setVisibility(View.GONE);
                recListTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 3:
                recListTutorialIb.setVisibility(View.GONE);
                downloadTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 4:
                downloadTutorialIb.setVisibility(View.GONE);
                favListTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 5:
                favListTutorialIb.setVisibility(View.GONE);
                searchTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 6:
                searchTutorialIb.setVisibility(View.GONE);
                addFavTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 7:
                addFavTutorialIb.setVisibility(View.GONE);
                modesTutorialIb.setVisibility(View.VISIBLE);
                break;
            case 8:
                modesTutorialIb.setVisibility(View.GONE);
                prepareDownloadLabelTutorial();
                break;
            // Here tutorialCounter is 9, so prepareVeryEasyLabel passes no tutorial button to the
            // loader; it passes one only on steps 1 and 2.
            case 9:

                prepareVeryEasyLabel();
                navTutorialLl.setVisibility(View.GONE);
                reportTutorialIv.setVisibility(View.GONE);

                // tutorialShow stays true until the user answers this dialog through
                // onTutorialClose or onTutorialAgain.
                CloseTutorialDialogFragment.newInstance(ctx, this, true)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CLOSE_TUTORIAL_TAG);

                break;
        }
    }

    /**
     * Loads the alternative hint images into each tutorial view through Picasso, using the same
     * drawable as the placeholder; showTutorial calls it only when the default language is "pl".
     */
    private void setupImagesForTutorial() {

        Picasso.with(ctx).load(R.drawable.zamknij).placeholder(R.drawable.zamknij).into(closeTutorialIb);
        Picasso.with(ctx).load(R.drawable.blad).placeholder(R.drawable.blad).into(reportTutorialIv);
        Picasso.with(ctx).load(R.drawable.dalej).placeholder(R.drawable.dalej).into(nextTutorialIb);
        Picasso.with(ctx).load(R.drawable.nagrania).placeholder(R.drawable.nagrania).into(recListTutorialIb);
        Picasso.with(ctx).load(R.drawable.pobrane).placeholder(R.drawable.pobrane).into(downloadTutorialIb);
        Picasso.with(ctx).load(R.drawable.poziom).placeholder(R.drawable.poziom).into(levelsTutorialIb);
        Picasso.with(ctx).load(R.drawable.szukaj).placeholder(R.drawable.szukaj).into(searchTutorialIb);
        Picasso.with(ctx).load(R.drawable.tryb).placeholder(R.drawable.tryb).into(modesTutorialIb);
        Picasso.with(ctx).load(R.drawable.ulubione).placeholder(R.drawable.ulubione).into(addFavTutorialIb);
        Picasso.with(ctx).load(R.drawable.ulubionelista).placeholder(R.drawable.ulubionelista).into(favListTutorialIb);
        Picasso.with(ctx).load(R.drawable.dalej).placeholder(R.drawable.dalej).into(nextTutorialIb);
    }

    /**
     * Leaves through the host activity's back handling rather than switching fragments.
     */
    @OnClick(R.id.toolbar_pick_song_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    /**
     * The cast requires the host to be PianoActivity; the fragment switch itself is handled there.
     */
    @OnClick(R.id.pick_song_fragment_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.pick_song_fragment_open_playback_fragment_btn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.pick_song_fragment_pick_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);

    }

    /**
     * Runs the same routine that onCreateView uses to show the initial list.
     */
    @OnClick(R.id.pick_song_fragment_very_easy_label_ib)
    public void onVeryEasyBtnClick() {
        if (!tutorialShow)
            prepareVeryEasyLabel();
    }

    /**
     * Each level handler follows the same order: build a loader for its asset folder, reset every
     * label to inactive, mark this one active, clear filesList, then execute. resetLabel must run
     * before the label is marked, because it overwrites every label's image and background.
     */
    @OnClick(R.id.pick_song_fragment_easy_label_ib)
    public void onEasyBtnClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_EASY_ASSETS, PickSongFragment.this, adapter, mSongsList,
                    ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.EASY_ACTIVE).placeholder(Global.EASY_ACTIVE)
                    .into(easyLabel);
            setBackgroundLabel(easyLabel);
            clearFilesList();
            loader.execute();
        }
    }

    @OnClick(R.id.pick_song_fragment_normal_label_ib)
    public void onNormalBtnClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_NORMAL_ASSETS, PickSongFragment.this, adapter,
                    mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.NORMAL_ACTIVE).placeholder(Global.NORMAL_ACTIVE)
                    .into(normalLabel);
            setBackgroundLabel(normalLabel);
            clearFilesList();
            loader.execute();
        }
    }

    @OnClick(R.id.pick_song_fragment_pro_label_ib)
    public void onHardBtnClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_HARD_ASSETS, PickSongFragment.this, adapter, mSongsList,
                    ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.PRO_ACTIVE).placeholder(Global.PRO_ACTIVE)
                    .into(proLabel);
            setBackgroundLabel(proLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /**
     * Loads the user's recordings with the RECORD type, which onSongDeleted uses to reload this
     * list after a deletion.
     */
    @OnClick(R.id.pick_song_fragment_records_label_ib)
    public void onRecordsClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.RECORD_FILE_DIRECTORY, PickSongFragment.this, adapter,
                    mSongsList, ListType.RECORD, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.RECORD_ACTIVE).placeholder(Global.RECORD_ACTIVE)
                    .into(mySongsLabel);
            setBackgroundLabel(mySongsLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /**
     * Goes through prepareDownloadLabel, which, unlike the other label handlers, does not clear
     * filesList.
     */
    @OnClick(R.id.pick_song_fragment_downloads_label_ib)
    public void onDownloadsClick() {
        if (!tutorialShow)
            prepareDownloadLabel();
    }

    /**
     * Passes a null path together with the FAVOURITE type to the loader.
     */
    @OnClick(R.id.pick_song_fragment_favourites_label_ib)
    public void onFavoritesClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, null, PickSongFragment.this, adapter, mSongsList, ListType.FAVOURITE,
                    null);
            resetLabel();
            Picasso.with(getContext()).load(Global.FAVOURITES_ACTIVE).placeholder(Global.FAVOURITES_ACTIVE)
                    .into(favouritesLabel);
            setBackgroundLabel(favouritesLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /**
     * Submitting from the keyboard runs the online search; it returns true to consume the action,
     * even while the tutorial is showing.
     */
    @OnEditorAction(R.id.pick_song_fragment_search_et)
    public boolean onEditor() {
        if (!tutorialShow) {
            searchOnline();
            KeyboardUtil.hideKeyboard(getActivity(), getView());
        }
        return true;
    }

    /**
     * Rebuilds the adapter on every text change. It lists the download directory and keeps files
     * whose name contains the query, ignoring case; for example, "elise" matches a file named
     * "Fur_Elise…". An empty query keeps every file. The loader field is left unchanged.
     */
    @OnTextChanged(R.id.pick_song_fragment_search_et)
    public void onText() {
        if (!tutorialShow && !blockOnTextChanged) {
            ArrayList<String> searchFile = new ArrayList<>();
            File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator +
                    Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
            for (File f : filesArr) {
                if (f.getName().toLowerCase().contains(searchEditText.getText().toString().toLowerCase()))
                    searchFile.add(f.getAbsolutePath());
            }
            adapter = new PickSongListAdapter(ctx, this, searchFile, ListType.DOWNLOAD);
            mSongsList.setAdapter(adapter);
        }
    }

    /**
     * Does nothing during the tutorial or while a search is already in flight. With an empty query
     * it only hides the keyboard. Otherwise it raises the flags, shows a blocking dialog, resets
     * the labels and logs the query, then subscribes with the network call on the io scheduler and
     * the results on the main thread.
     */
    @OnClick(R.id.pick_song_fragment_search_ib)
    public void searchOnline() {
        if (!tutorialShow && !searchClick) {
            if (searchEditText.getText().toString().length() > 0) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI")
                        .setAction("SearchOnline").build());

                searchClick = true;
                Global.IS_LOADING = true;
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                resetLabel();

                clearFilesList();

                Answers.getInstance().logSearch(new SearchEvent()
                        .putQuery(searchEditText.getText().toString()));

                Observable<ArrayList<ExternalSong>> observable =
                        ServiceGenerator.getInstance().getSongs(searchEditText.getText().toString(),
                                ServiceGenerator.getToken());

                // Stored in request so onDestroyView can cancel it.
                request = observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<ArrayList<ExternalSong>>() {
                            @Override
                            public void onCompleted() {
                                Log.e("completed", "service");
                            }

                            // Shows an empty result list and clears the flags. If ErrorChecker
                            // accepts the error, it generates a new token and runs the search
                            // again; the retry passes the guard because searchClick was already
                            // cleared.
                            @Override
                            public void onError(Throwable e) {
                                Log.e("myERROR", e.toString());
                                mSongsList.setAdapter(new DownloadSongAdapter(ctx, new ArrayList<ExternalSong>(), callback));
                                progressDialog.dismiss();
                                searchClick = false;
                                Global.IS_LOADING = false;
                                if (ErrorChecker.checkError(e.toString(), ctx)) {
                                    ServiceGenerator.generateToken();
                                    searchOnline();
                                }
                            }

                            // Drops songs that are already saved. It rebuilds the path that
                            // encodeAndSaveNewSong writes (title + PAGEID_EXTENSION + pageId +
                            // MIDI_NOTES_EXTENSION under the download directory) and compares it
                            // with the absolute paths of the files present.
                            @Override
                            public void onNext(ArrayList<ExternalSong> songsList) {
                                ArrayList<ExternalSong> songsToDisplay = new ArrayList<>();
                                // This local list shadows the field of the same name, so the field
                                // is not changed here.
                                ArrayList<String> filesList = new ArrayList<>();
                                File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator +
                                        Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
                                for (File f : filesArr) {
                                    filesList.add(f.getAbsolutePath());
                                }
                                for (ExternalSong song : songsList) {
                                    String songPath = ctx.getFilesDir().getPath() + File.separator +
                                            Global.DOWNLOAD_MIDI_DIRECTORY + "/" +
                                            song.getTitle() + Global.PAGEID_EXTENSION + song.getPageId() + Global.MIDI_NOTES_EXTENSION;
                                    if (!filesList.contains(songPath))
                                        songsToDisplay.add(song);
                                }
                                mSongsList.setAdapter(new DownloadSongAdapter(ctx, songsToDisplay, callback));
                                progressDialog.dismiss();
                                searchClick = false;
                                // The search box is cleared inside the block flag; without it,
                                // onText would overwrite the results just set.
                                blockOnTextChanged = true;
                                searchEditText.setText("");
                                blockOnTextChanged = false;
                                Global.IS_LOADING = false;
                            }
                        });
            }
            KeyboardUtil.hideKeyboard(getActivity(), getView());
        }
    }

    /**
     * The callback is assigned here, before any view or download adapter exists.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            callback = this;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    /**
     * Injection has to run before onCreateView, which uses the injected ctx.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeInjections();
    }

    /**
     * Binds the views and sets a vertical layout, then shows the very easy level by default. It
     * dims the toolbar pick-song button and resets the activity's buttonClicked flag. Finally it
     * counts one more visit and decides whether the tutorial appears.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_song, container, false);
        ButterKnife.bind(this, view);
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        prepareVeryEasyLabel();
        pickSongBtn.setAlpha(0.3f);
        ((PianoActivity) getActivity()).buttonClicked = false;
        showTutorial(true);
        return view;
    }

    /**
     * Runs each time the fragment returns, for example after a song activity closes: it shows any
     * pending song error and refreshes the cash balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        showErrorInfo();
        PianoApplication.getInstance().trackScreenView("PickSong Fragment");
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The running request is cancelled, its dialog dismissed and the global loading flag cleared
     * before the views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null && !request.isUnsubscribed()) {
            request.unsubscribe();
            progressDialog.dismiss();
            Global.IS_LOADING = false;
        }
        ButterKnife.unbind(this);
    }

    private void initializeInjections() {
        // Builds the component from two fragment modules; inject then fills ctx, progressDialog
        // and mTracker.
        component = DaggerPickSongFragmentComponent
                .builder()
                .pickSongFragmentModule(new PickSongFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this))
                .build();

        component.inject(this);
    }

    /**
     * On tutorial steps 1 and 2 the loader receives levelsTutorialIb; otherwise it receives null.
     * The corner colorer is shown again after resetLabel has hidden it.
     */
    private void prepareVeryEasyLabel() {
        ImageButton button = null;
        if (tutorialShow && tutorialCounter < 3)
            button = levelsTutorialIb;
        loader = new PickSongLoader(ctx, Global.SONGS_VERYEASY_ASSETS, PickSongFragment.this, adapter, mSongsList,
                ListType.LEVEL_MODE, button);
        resetLabel();
        Picasso.with(getContext()).load(Global.VERY_EASY_ACTIVE).placeholder(Global.VERY_EASY_ACTIVE)
                .into(veryEasyLabel);
        setBackgroundLabel(veryEasyLabel);
        clearFilesList();
        cornerColorer.setVisibility(View.VISIBLE);
        loader.execute();
    }

    /**
     * The loader receives only the directory name, while the search and download code resolve that
     * same name under ctx.getFilesDir().
     */
    private void prepareDownloadLabel() {
        loader = new PickSongLoader(ctx, Global.DOWNLOAD_MIDI_DIRECTORY, PickSongFragment.this, adapter, mSongsList,
                ListType.DOWNLOAD, null);
        resetLabel();
        Picasso.with(getContext()).load(Global.DOWNLOAD_ACTIVE).placeholder(Global.DOWNLOAD_ACTIVE)
                .into(downloadsLabel);
        setBackgroundLabel(downloadsLabel);
        loader.execute();
    }

    /**
     * Used by tutorial step 8: shows the example songs from assets under the downloads label and
     * hands the report hint view to the loader.
     */
    private void prepareDownloadLabelTutorial() {
        loader = new PickSongLoader
                (ctx, Global.SONGS_EXAMPLE_ASSETS, PickSongFragment.this, adapter, mSongsList,
                        ListType.EXAMPLE, reportTutorialIv);
        resetLabel();
        Picasso.with(getContext()).load(Global.DOWNLOAD_ACTIVE).placeholder(Global.DOWNLOAD_ACTIVE)
                .into(downloadsLabel);
        setBackgroundLabel(downloadsLabel);
        loader.execute();
    }

    /**
     * Base64 decoding happens on the calling thread, which is the main thread when called from
     * onNext; parsing and writing happen in the background. onPostExecute dismisses the dialog
     * that onDownloadClicked showed and clears IS_LOADING.
     */
    private void encodeAndSaveNewSong(final String song, final String name, final int id) throws UnsupportedEncodingException {

        final byte[] bytearray = Base64.decode(song, Base64.DEFAULT);


        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                MidiFile midi = null;
                try {
                    midi = new MidiFile(new ByteArrayInputStream(bytearray));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File downloadDir = new File(ctx.getFilesDir().getPath() + File.separator +
                        Global.DOWNLOAD_MIDI_DIRECTORY);
                // For example, name "Song" and id 42 give "Song" + PAGEID_EXTENSION + "42" +
                // MIDI_NOTES_EXTENSION, the same form that isSongDownloaded and the search filter
                // look for.
                File output = new File(downloadDir, name + Global.PAGEID_EXTENSION + id + Global.MIDI_NOTES_EXTENSION);
                // A name containing path segments such as "../x" resolves outside the download
                // directory, fails this check and is not written.
                if (midi != null && isInsideDirectory(downloadDir, output))
                    try {
                        return midi.writeToFile(output);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean b) {
                progressDialog.dismiss();
                Global.IS_LOADING = false;
                if (b)
                    Toast.makeText(ctx,
                            ctx.getResources().getString(R.string.download_song_ok), Toast.LENGTH_SHORT).show();
                super.onPostExecute(b);
            }
        }.execute();

    }

    /**
     * Compares canonical paths and appends a separator to the base, so a sibling directory does
     * not pass. For example, with base "/f/d/", the file "/f/d/a.mid" passes but "/f/dx/a.mid"
     * fails. If canonicalization throws, the result is false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the framed drawable on API 16 and above, and a plain color on older versions.
     */
    private void setBackgroundLabel(ImageButton button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.borderframe_label_background));
        } else {
            button.setBackgroundColor(ContextCompat.getColor(ctx, R.color.backgroundLabel));
        }
    }

    /**
     * Hides the keyboard and the corner colorer, then sets all seven labels to their inactive
     * image and plain background; each caller then marks one label active.
     */
    private void resetLabel() {
        KeyboardUtil.hideKeyboard(getActivity(), getView());
        cornerColorer.setVisibility(View.INVISIBLE);
        Picasso.with(getContext()).load(Global.VERY_EASY_INACTIVE).placeholder(Global.VERY_EASY_INACTIVE)
                .into(veryEasyLabel);
        Picasso.with(getContext()).load(Global.EASY_INACTIVE).placeholder(Global.EASY_INACTIVE)
                .into(easyLabel);
        Picasso.with(getContext()).load(Global.NORMAL_INACTIVE).placeholder(Global.NORMAL_INACTIVE)
                .into(normalLabel);
        Picasso.with(getContext()).load(Global.PRO_INACTIVE).placeholder(Global.PRO_INACTIVE)
                .into(proLabel);
        Picasso.with(getContext()).load(Global.RECORD_INACTIVE).placeholder(Global.RECORD_INACTIVE)
                .into(mySongsLabel);
        Picasso.with(getContext()).load(Global.DOWNLOAD_INACTIVE).placeholder(Global.DOWNLOAD_INACTIVE)
                .into(downloadsLabel);
        Picasso.with(getContext()).load(Global.FAVOURITES_INACTIVE).placeholder(Global.FAVOURITES_INACTIVE)
                .into(favouritesLabel);
        veryEasyLabel.setBackgroundColor(getResources().getColor(R.color.background));
        easyLabel.setBackgroundColor(getResources().getColor(R.color.background));
        normalLabel.setBackgroundColor(getResources().getColor(R.color.background));
        proLabel.setBackgroundColor(getResources().getColor(R.color.background));
        mySongsLabel.setBackgroundColor(getResources().getColor(R.color.background));
        downloadsLabel.setBackgroundColor(getResources().getColor(R.color.background));
        favouritesLabel.setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * Creates the list on first use, so later code such as onSongDeleted can call remove on it.
     */
    private void clearFilesList() {
        if (filesList == null)
            filesList = new ArrayList<>();
        filesList.clear();
    }

    /**
     * onCreateView passes true to count one more visit; onTutorialAgain passes false. Once the
     * stored counter reaches 4 or more, setTutorialShown is called before showTutorial() is read.
     * When the tutorial is shown, the alternative images load only for Polish, and the current
     * step is drawn.
     */
    private void showTutorial(boolean increase) {
        if (increase)
            Session.getInstance(ctx).increaseTutorialCounter();
        if (Session.getInstance(ctx).getTutorialCounter() >= 4) {
            Log.i("TUTORIAL SHOWN", "" + Session.getInstance(ctx).getTutorialCounter());
            Session.getInstance(ctx).setTutorialShown();
        }
        Log.i("COUNTER", "" + Session.getInstance(ctx).getTutorialCounter());
        tutorialShow = Session.getInstance(ctx).showTutorial();
        if (tutorialShow) {
            if (Locale.getDefault().getLanguage().equals("pl"))
                setupImagesForTutorial();
            setupTutorial();
        }
    }

    /**
     * Builds the expected absolute path from name and id, then scans the download directory for an
     * exact string match with each file's absolute path.
     */
    public boolean isSongDownloaded(int id, String name) {
        boolean downloaded = false;
        File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator +
                Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
        String targetPath = ctx.getFilesDir().getPath() + File.separator +
                Global.DOWNLOAD_MIDI_DIRECTORY + "/" + name + Global.PAGEID_EXTENSION + id + Global.MIDI_NOTES_EXTENSION;
        for (File f : filesArr) {
            if (targetPath.equals(f.getAbsolutePath())) {
                downloaded = true;
                break;
            }
        }
        return downloaded;
    }

    /**
     * shows toast information if an error was reported for a song and removes that song
     */
    public void showErrorInfo() {
        // ERROR_INFO is reset to (false, null) on every call, so each reported error produces a
        // single toast and deletion.
        if (Global.ERROR_INFO.first) {
            Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
            try {
                // A null stored path makes new File throw NullPointerException, which this catch
                // ignores.
                onSongDeleted(Global.ERROR_INFO.second, ListType.DOWNLOAD);
            } catch (NullPointerException n) {
                //nothing to do
            }
        }
        Global.ERROR_INFO = new Pair<>(false, null);
    }

    /**
     * Ignored during the tutorial. An already saved song only shows a toast. Otherwise the dialog
     * stays up until encodeAndSaveNewSong finishes or an error arrives; on an error ErrorChecker
     * accepts, a new token is generated and the same id and name are requested again.
     */
    @Override
    public void onDownloadClicked(final int id, final String name) {
        if (!tutorialShow) {
            if (!isSongDownloaded(id, name)) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI")
                        .setAction("SearchDownload").build());

                progressDialog.show();
                Global.IS_LOADING = true;
                Observable<SongToEncode> observable
                        = ServiceGenerator.getInstance().getMidi(id, ServiceGenerator.getToken());

                request = observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<SongToEncode>() {
                            @Override
                            public void onCompleted() {
                                Log.e("completed", "download");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("error", "downloadError");
                                progressDialog.dismiss();
                                Global.IS_LOADING = false;
                                if (ErrorChecker.checkError(e.toString(), ctx)) {
                                    ServiceGenerator.generateToken();
                                    onDownloadClicked(id, name);
                                }
                            }

                            @Override
                            public void onNext(SongToEncode song) {
                                Log.e("completed", "download");
                                try {
                                    encodeAndSaveNewSong(song.getSong(), name, id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                Toast.makeText(ctx, getResources().getString(R.string.song_already_downloaded), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Paths without PAGEID_EXTENSION start learning mode directly with melody -1 and reset
     * ERROR_ID. Paths that contain it, the downloaded songs, go first to the melody-line dialog,
     * which answers through onMelody.
     */
    @Override
    public void onLearnSongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("LearnSong")
                    .setAction(filePath).build());

            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {
                Intent learningIntent = new Intent(ctx, LearningModeActivity.class);
                Bundle b = new Bundle();
                b.putString("song_file_name", filePath);
                b.putInt("song_melody", -1);
                learningIntent.putExtras(b);
                startActivity(learningIntent);
                getActivity().overridePendingTransition(0, 0);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LEARN)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(),
                                Global.CHOOSE_TAG);
            }
        }
    }

    /**
     * For songs without a page id, the path and PLAY mode are stored before the difficulty dialog
     * opens, because onDifficultyPicked reads both later.
     */
    @Override
    public void onPlaySongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("PlaySong")
                    .setAction(filePath).build());

            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {

                this.filePath = filePath;
                currentMode = MODE.PLAY;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(),
                        Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.PLAY)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(),
                                Global.CHOOSE_TAG);
            }
        }
    }

    /**
     * Same routing as onPlaySongPick, but the stored mode is LISTEN, which onDifficultyPicked
     * turns into the listen activity.
     */
    @Override
    public void onListenSongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("ListenSong")
                    .setAction(filePath).build());

            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {
                this.filePath = filePath;
                currentMode = MODE.LISTEN;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(),
                        Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LISTEN)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(),
                                Global.CHOOSE_TAG);
            }
        }
    }

    /**
     * Closes the difficulty dialog only when one exists and is visible.
     */
    public void dismissDialog() {
        if (difficultyDialog != null) {
            if (difficultyDialog.isVisible()) {
                difficultyDialog.dismiss();
            }
        }
    }

    @Override
    public void onDifficultyPicked(double difficulty) {
        if (!tutorialShow) {
            Intent intent;

            if (currentMode == MODE.PLAY) {
                intent = new Intent(ctx, PlayModeActivity.class);
            } else {
                intent = new Intent(ctx, ListenModeActivity.class);
            }
            Bundle b = new Bundle();
            b.putString("song_file_name", filePath);
            b.putDouble("song_difficulty", difficulty);
            b.putInt("song_melody", -1);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSongBuy(String songName, String songData) {
        if (!tutorialShow) {
            BuySongDialogFragment.newInstance(ctx, songName, songData, this)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(),
                            Global.BUY_TAG);
        }
    }

    @Override
    public void onSongDelete(String songName, String filePath, ListType type) {
        if (!tutorialShow) {
            DeleteSongDialogFragment.newInstance(ctx, songName, filePath, this, type)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(),
                            Global.DELETE_TAG);
        }
    }

    @Override
    public void onErrorClicked(int id) {
        if (!tutorialShow) {
            SendErrorDialogFragment.newInstance(id, ctx)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(),
                            "ReportDialog");
        }
    }

    @Override
    public void onSongDeleted(String filePath, ListType type) {
        File f = new File(filePath);
        try {
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filesList.remove(f.getPath());
        if (refreshFavouritesList) {
            onFavoritesClick();
            refreshFavouritesList = false;
        } else
            onRecordsClick();
        if (type == ListType.DOWNLOAD) {
            onDownloadsClick();
        } else if (type == ListType.RECORD)
            onRecordsClick();
        else if (type == ListType.FAVOURITE)
            onFavoritesClick();
    }

    @Override
    public void onSongBought() {
        adapter = loader.getAdapter();
        adapter.notifyDataSetChanged();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
        Toast.makeText(ctx, ctx.getResources().getString(R.string.pick_song_fragment_song_bought),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMelody(int track, GameMode mode, String filePath) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI")
                    .setAction("SearchUseSong").build());

            Bundle b = new Bundle();
            Intent intent = new Intent();
            if (mode == GameMode.LEARN) {
                intent = new Intent(ctx, LearningModeActivity.class);
                b.putString("song_file_name", filePath);
                intent.putExtras(b);
            } else if (mode == GameMode.PLAY) {
                intent = new Intent(ctx, PlayModeActivity.class);
                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1.0);
            } else if (mode == GameMode.LISTEN) {
                intent = new Intent(ctx, ListenModeActivity.class);
                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1.0);
            }
            b.putInt("song_melody", track);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onError(String path, ListType type) {
        onSongDeleted(path, type);
    }

    @Override
    public void onTutorialClose(boolean showAgain) {
        if (!showAgain)
            Session.getInstance(ctx).setTutorialShown();
        navTutorialLl.setVisibility(View.GONE);
        levelsTutorialIb.setVisibility(View.GONE);
        addFavTutorialIb.setVisibility(View.GONE);
        downloadTutorialIb.setVisibility(View.GONE);
        favListTutorialIb.setVisibility(View.GONE);
        modesTutorialIb.setVisibility(View.GONE);
        recListTutorialIb.setVisibility(View.GONE);
        searchTutorialIb.setVisibility(View.GONE);
        reportTutorialIv.setVisibility(View.GONE);
        tutorialShow = false;
    }

    @Override
    public void onTutorialAgain() {
        tutorialCounter = 1;
        showTutorial(false);
    }

}
