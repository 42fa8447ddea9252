/*
 * Screen that offers notes as a reward for watching an interstitial ad. Creating its view blocks
 * the back button, shows the reward amount with a note icon and records in the session that the ad
 * screen was shown. Tapping the ad button shows the loaded interstitial, and closing it credits
 * the reward, requests the next ad and unblocks back. The tutorial button runs the same ad step
 * and then switches the activity to the song list. The global back-button flag is the state this
 * screen shares with the rest of the app.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.commercial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.admob.AdMobLoader;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

public class CommercialFragment extends Fragment {

    private final String COMMERCIAL_TAG = "Commercial Fragment";

    private Context ctx;

    @Bind(R.id.commercial_fragment_notes_value_tv)
    TextView mNotesValueTV;

    @Bind(R.id.commercial_fragment_tutorial_ib)
    ImageButton tutorialIb;

    /**
     * Does nothing when no interstitial is loaded, and in that case the back-button flag keeps
     * whatever value it had.
     */
    @OnClick(R.id.commercial_fragment_open_ad_btn)
    public void onOpenAdBtnClick() {
        final InterstitialAd interstitialAd = AdMobLoader.getInstance().getInterstitialAd();
        if (interstitialAd != null) {
            // Back is blocked while the ad is up. Only the listener's close or load-failure
            // callbacks set it back to false.
            Global.BACK_BUTTON_BLOCKED = true;
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The reward is credited only when the ad is closed, using the context
                    // captured in onCreate. A new interstitial is then requested so the next tap
                    // has one.
                    Cash.getInstance(ctx).addCash(Global.CASH_FOR_COMMERCIAL);
                    AdMobLoader.getInstance().requestInterstitialAd();
                    Global.BACK_BUTTON_BLOCKED = false;
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Global.BACK_BUTTON_BLOCKED = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * The switch to the song list happens whether or not an ad was shown. The cast requires the
     * host activity to be a PianoActivity.
     */
    @OnClick(R.id.commercial_fragment_tutorial_ib)
    public void onTutorial() {
        onOpenAdBtnClick();
        // the tutorial runs in the song list
        ((PianoActivity) getActivity()).switchToFragment(FragmentsIds.FRAG_PICK_SONG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context used later for Cash, Picasso and resource
        // lookups.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back is blocked as soon as the view is built, before any ad is shown.
        Global.BACK_BUTTON_BLOCKED = true;
        View view = inflater.inflate(R.layout.fragment_commercial, container, false);
        ButterKnife.bind(this, view);

        // Only for a Polish default locale, the tutorial button's image is replaced by a different
        // promo drawable. The same drawable is used as the placeholder while it loads.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.promopl).placeholder(R.drawable.promopl).into(tutorialIb);
        }

        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is sized to a square one text line high, so it sits in line with the number.
        note.setBounds(0, 0, mNotesValueTV.getLineHeight(), mNotesValueTV.getLineHeight());

        SpannableStringBuilder notesSpans = new SpannableStringBuilder();
        notesSpans.append(String.valueOf(Global.CASH_FOR_COMMERCIAL));
        notesSpans.append("  ");
        // The icon covers the first of the two appended spaces. For example, a reward of 50 gives
        // "50  " of length 4, so the span runs from 2 to 3. The icon replaces index 2 and the last
        // space stays as a gap.
        notesSpans.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), notesSpans.length() - 2, notesSpans.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mNotesValueTV.setText(notesSpans);

        // The flag is set every time this view is created, whether or not an ad is later shown.
        Session.getInstance(ctx).setAdWasShown(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is logged on every resume, not just the first, under the fixed tag.
        PianoApplication.getInstance().trackScreenView(COMMERCIAL_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound view fields so the fragment does not hold views from its destroyed
        // layout.
        ButterKnife.unbind(this);
    }
}
