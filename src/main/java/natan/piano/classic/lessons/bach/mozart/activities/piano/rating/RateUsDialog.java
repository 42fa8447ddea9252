/*
 * Shows a frameless dialog that asks the user to rate the app. It has a thank-you line that ends
 * in a coin icon, and three buttons. onAttach requires the host to implement Listener, and
 * onCreate sets up the context, session and analytics tracker that every handler uses.
 * onCreateView inflates the layout, binds the views and builds the text. Each button sends an
 * analytics event and dismisses the dialog. Rate now and never both switch rating off in the
 * session and add the rating reward to the cash balance, and rate now also opens the store page.
 * Tearing down the view marks the prompt as shown.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

public class RateUsDialog extends DialogFragment{

    private Context ctx;
    private Session session;
    /**
     * Set by ButterKnife in onCreateView and reset to null in onDestroyView, so it is usable only
     * while the view exists.
     */
    @Bind(R.id.rate_us_dialog_thank_you) TextView mInfo;
    @OnClick(R.id.rate_us_dialog_rate_button)
    public void onRateUsButtonClicked(){
        // Every event uses category OpenRating with action Opened, RateNow, RateLater or
        // RateNever, so the four outcomes can be counted apart.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateNow").build());
        dismiss();
        session.setShowRating(false);
        Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
        // The market: scheme is handled by an installed store app; if no activity handles it,
        // startActivity throws ActivityNotFoundException.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=natan.piano.classic.lessons.bach.mozart")));
    }
    @OnClick(R.id.rate_us_dialog_later_button)
    public void onLaterButtonClicked(){
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateLater").build());
        // Later changes no session flag here; the only one set is the shown flag in onDestroyView.
        dismiss();
    }
    @OnClick(R.id.rate_us_dialog_never_button)
    public void onNeverButtonClicked(){
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateNever").build());
        dismiss();
        session.setShowRating(false);
        // Never gives the same reward and disables rating just as rate now does, but it does not
        // open the store.
        Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
    }

    private Tracker mTracker;

    public RateUsDialog() {
    }

    /**
     * Use this factory rather than the constructor, because it applies STYLE_NO_FRAME; theme 0
     * keeps the default theme for that style.
     */
    public static RateUsDialog newInstance(){
        RateUsDialog rateUsDialog = new RateUsDialog();
        rateUsDialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return rateUsDialog;
    }

    private Listener callback;
    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface Listener {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // With this cast, attaching to a host that lacks Listener fails at once, with the
            // host's description plus Global.NO_LISTENER as the message.
            callback = (RateUsDialog.Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is passed to the activity instead of the default cancel, so the host decides what
        // back does while the dialog is shown.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        session = Session.getInstance(ctx);
        // The tracker has to exist before onCreateView, which sends the Opened event.
        mTracker = GoogleAnalytics.getInstance(getContext()).newTracker(R.xml.app_tracker);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sent each time the view is created, so a recreated view logs Opened again.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("Opened").build());
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ButterKnife.bind(this, view);
        // The title feature is requested before the view is returned, because window features must
        // be set before the dialog's content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // fillTV must come after ButterKnife.bind because it reads mInfo's line height and sets
        // its text.
        fillTV();
        mInfo.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Global.INFO_FONT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set whichever button closed the dialog, or if none did.
        session.setRatingWasShown(true);
        ButterKnife.unbind(this);
    }

    private void fillTV() {
        Drawable coin = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The coin is sized to one text line, so its height matches the text.
        coin.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ctx.getString(R.string.rate_us_dialog_thanks));
        ssb.append("  ");
        // Two spaces are appended, and the span covers only the first of them, from length-2 to
        // length-1, so the icon stands in for that space. For example, with a 10-character thanks
        // string the length becomes 12 and the span covers index 10 only.
        ssb.setSpan(new ImageSpan(coin, DynamicDrawableSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(ssb);
    }
}
