/*
 * Confirmation dialog for buying an instrument with the app's cash balance. It must be created
 * through newInstance, because the click handlers and onCreateView read the instrument, context
 * and listener fields that newInstance fills. Yes deducts the price from Cash, records the key in
 * InstrumentsOwned, reports onInstrumentBought and closes. With too little cash it shows a toast
 * and reports onNoClicked instead, as No does. The hosting PianoActivity is handed this dialog
 * when its view is made and handed null whenever it is dismissed.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.instruments.Instrument;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.InstrumentsOwned;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

public class BuyInstrumentDialogFragment extends DialogFragment {

    /**
     * Every Yes or No press ends in exactly one of these two calls.
     */
    public interface BoughtListener {
        void onInstrumentBought(int tag);
        void onNoClicked();
    }

    @Bind(R.id.buy_dialog_price_tv)
    InfoTextView mPriceTV;

    @Bind(R.id.buy_dialog_yes_btn)
    Button mYesButton;

    @Bind(R.id.buy_dialog_no_btn)
    Button mNoButton;

    Instrument instrument;
    Context ctx;
    BoughtListener callback;

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        // Cash equal to the price is enough: with 100 cash and a price of 100 the purchase goes
        // through and leaves 0.
        if (Cash.getInstance(ctx).getCash() >= instrument.price) {
            Cash.getInstance(ctx).addCash(-instrument.price);
            InstrumentsOwned.getInstance(ctx).addInstrument(instrument.key);
            // On success the listener is told before the dialog is dismissed.
            callback.onInstrumentBought(instrument.key);
            dismiss();
        } else {
            Toast.makeText(ctx, R.string.buy_instrument_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            // On the short-cash path the dialog is closed first and the listener told afterwards,
            // the reverse of the success path.
            dismiss();
            callback.onNoClicked();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        this.dismiss();
        callback.onNoClicked();
    }

    public static BuyInstrumentDialogFragment newInstance(Context ctx, Instrument inst, BoughtListener listener) {
        BuyInstrumentDialogFragment dialog = new BuyInstrumentDialogFragment();
        // Theme 0 keeps the default theme for the frameless style.
        dialog.setStyle(STYLE_NO_FRAME, 0);
        dialog.ctx = ctx;
        dialog.instrument = inst;
        dialog.callback = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);
        // The title feature has to be requested here, before the window shows content, because
        // requestFeature is rejected once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Reads instrument and ctx, so this only works on a dialog built by newInstance.
        mPriceTV.setText(instrument.getPriceString(ctx, mPriceTV));

        ((PianoActivity) getActivity()).setActiveDialog(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog, and that close also goes through the dismiss
        // override below.
        this.dismiss();
    }

    /**
     * Clears the activity's active dialog before the normal dismissal, so every close routed
     * through dismiss undoes what onCreateView set.
     */
    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views once the view hierarchy is gone so the fragment no longer holds
        // them.
        ButterKnife.unbind(this);
    }
}
