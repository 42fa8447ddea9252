/*
 * Shows a frameless dialog that asks the player to buy one song with in-app cash. newInstance
 * stores the context, song name, packed song data and listener. onCreateView splits the data into
 * an ID and a price, shows the price next to a cash icon and registers the dialog as
 * PianoActivity's active one. Yes spends the cash, records the song as owned and notifies the
 * listener if the balance is enough, and otherwise shows a toast. Both buttons close the dialog,
 * and so does pausing.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.SongsOwned;

public class BuySongDialogFragment extends DialogFragment {

    /**
     * Called after the price has been deducted and the song stored as owned, just before the
     * dialog closes.
     */
    public interface BoughtListener {
        void onSongBought();
    }

    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;
    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTv;


    Context ctx;
    int price;
    String songName, songId;
    String songData;
    BoughtListener callback;

    public BuySongDialogFragment(){}

    /**
     * Use this instead of the empty constructor, which sets none of the ctx, songData or callback
     * fields that onCreateView and onYesClick read.
     */
    public static BuySongDialogFragment newInstance(Context ctx, String songName, String songData, BoughtListener listener){
        BuySongDialogFragment dialogFragment = new BuySongDialogFragment();
        dialogFragment.ctx = ctx;
        dialogFragment.songName = songName;
        dialogFragment.songData = songData;
        dialogFragment.callback = listener;
        dialogFragment.setStyle(STYLE_NO_FRAME, 0);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // songData has the form ID_price, so "12_300" gives songId "12" and price 300. Data
        // without an underscore makes splitData[1] throw, and a non-numeric price throws
        // NumberFormatException.
        String[] splitData = songData.split("_");
        price = Integer.valueOf(splitData[1]);
        songId = splitData[0];

        mQuestionTv.setText(getResources().getString(R.string.buy_song_dialog_question));
        fillTV();

        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the fragment pauses, so it is not left open behind another
        // screen.
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick(){
        // With a balance of 500 and a price of 300, 300 is subtracted and 200 remains. With a
        // balance of 100 the toast is shown and nothing is deducted.
        if(Cash.getInstance(ctx).getCash() >= price){
            Cash.getInstance(ctx).addCash(-price);
            SongsOwned songsOwned = new SongsOwned(ctx);
            songsOwned.addSong(songId);
            callback.onSongBought();
            dismiss();
        }else{
            Toast.makeText(ctx, R.string.buy_song_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick(){
        dismiss();
    }


    private void fillTV() {
        Drawable image = ctx.getResources().getDrawable(R.drawable.cash_note);

        image.setBounds(0, 0, mPriceTV.getLineHeight(), mPriceTV.getLineHeight());

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(price));
        sb.append("  ");

        // For price 150 the text is "150  " with length 5, so the span covers index 3 only. The
        // first space is drawn as the icon and the second keeps a gap after it.
        sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), sb.length()-2, sb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPriceTV.setText(sb);
    }
}
