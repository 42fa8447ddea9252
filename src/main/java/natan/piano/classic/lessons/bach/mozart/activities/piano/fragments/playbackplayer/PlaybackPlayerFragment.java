/*
 * Lists the saved recordings and plays one at a time through a single MediaPlayer. onCreateView
 * binds the views and starts a PlaybackPlayerLoader, which builds a TracksAdapter off the main
 * thread and installs it on the list. Row taps come back through ElementListener: play taps toggle
 * playback and swap the tapped row's button image between play and stop, while delete taps open a
 * confirmation dialog whose DeletedListener callback removes the file and reloads the list.
 * Toolbar buttons ask PianoActivity to switch fragments, and pausing the fragment stops playback.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.ListType;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;

public class PlaybackPlayerFragment extends Fragment implements TracksAdapter.ElementListener, DeleteSongDialogFragment.DeletedListener {

    /**
     * Set by the view binder in onCreateView and nulled in onDestroyView, so these are usable only
     * while the view exists.
     */
    @Bind(R.id.playback_player_fragment_tracks_rv) RecyclerView mTracksList;
    @Bind(R.id.playback_player_fragment_cash_ballance_tv) TextView mCashBalanceTV;
    @Bind(R.id.toolbar_playback_btn) ImageButton playbackButton;

    /**
     * Set in onCreate to the hosting activity; it is also cast to PianoActivity to reach the
     * support fragment manager.
     */
    private Context ctx;
    private TracksAdapter adapter;
    private FileInputStream fis;
    /**
     * Created lazily in togglePlaybacker and set back to null each time it is released, so null
     * means no track is loaded.
     */
    private MediaPlayer mMP;
    /**
     * Play button of the row tapped last; its image is switched between play and stop as playback
     * starts and ends.
     */
    ImageButton playButton;

    @Override public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_player, container, false);
        ButterKnife.bind(this, view);
        mTracksList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        initTracksList();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));

        playbackButton.setAlpha(0.3f);
        ((PianoActivity)getActivity()).buttonClicked=false;

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Playbacker Fragment");
    }

    @Override public void onPause() {
        super.onPause();
        // Stops audio whenever the fragment leaves the foreground; stopPlaybacker acts only if the
        // player is actually playing.
        stopPlaybacker();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initTracksList() {
        // A new loader is made on each call because an AsyncTask instance can run only once; its
        // adapter is set straight onto mTracksList.
        new PlaybackPlayerLoader(ctx, adapter, this, mTracksList).execute();
    }

    /**
     * If the player is playing, this stops it and shows the play image on playButton; otherwise it
     * opens the file, plays it from the start and shows the stop image.
     */
    public void togglePlaybacker(File file) {
        if (mMP == null)
            mMP = new MediaPlayer();

        if (mMP.isPlaying()) {
            stopPlaybacker();
            Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(playButton);
        }
        else {
            try {
                fis = new FileInputStream(file);
                // MediaPlayer leaves closing the descriptor to the caller and allows it once
                // setDataSource returns, so closing fis in the finally block below does not cut
                // playback.
                mMP.setDataSource(fis.getFD());
                mMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare is synchronous and blocks the calling thread until the file is ready to
                // play.
                mMP.prepare();
                mMP.start();
                // When a track ends on its own the player is released and cleared, so the next
                // toggle builds a fresh one and the row shows play again.
                mMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        mMP = null;
                        Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(playButton);
                    }
                });

            } catch (Exception e) {
                // Any failure while opening, preparing or starting releases the player and returns
                // before the stop image is set, so the button keeps its play image.
                e.printStackTrace();
                mMP.release();
                mMP = null;
                return;
            } finally {
                // Runs on both success and the early return from the catch block.
                if (fis != null)
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
            }
            // Reached only after playback has started.
            Picasso.with(ctx).load(R.drawable.stop).placeholder(R.drawable.stop).into(playButton);
        }
    }

    /**
     * Stops playback before deleting, then rebuilds the list from disk; the result of delete is
     * not checked, so the reload shows whatever files remain.
     */
    public void removeTrack(String filePath) {
        stopPlaybacker();
        File f = new File(filePath);
        f.delete();
        initTracksList();
    }

    public void stopPlaybacker() {
        // Only a playing player is stopped here; one that finished on its own was already released
        // in onCompletion and is null.
        if (mMP != null && mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
        }
    }

    /**
     * Tapping a different row stops the current track first; the previous button is always reset
     * to play before playButton moves. Example: A playing, tap B → A is stopped and shows play, B
     * is stored, the toggle finds mMP null, starts B and shows stop. Tap B again → the buttons
     * match, so nothing is stopped here and togglePlaybacker finds the player playing and stops
     * it.
     */
    @Override public void onSongPickedToPlay(File file, ImageButton button) {

        if (playButton != null) {

            if (playButton != button) {
                stopPlaybacker();
            }
            Picasso.with(ctx).load(R.drawable.play).placeholder(R.drawable.play).into(playButton);
        }

        playButton = button;

        togglePlaybacker(file);
    }

    @Override public void onSongPickedToDelete(File file, String name) {
        // This fragment is passed as the dialog's DeletedListener, so a confirmed delete comes
        // back through onSongDeleted.
        DeleteSongDialogFragment.newInstance(ctx, name, file.getPath(), this, null).show(((PianoActivity)ctx).getSupportFragmentManager(), "DeleteSongDialog");
    }

    @Override public void onSongDeleted(String filePath, ListType type) {
        // The ListType is not used; this screen has only one kind of list.
        removeTrack(filePath);
    }

    @OnClick(R.id.toolbar_menu_btn) public void backToMenu() {
        // Hands control to the activity's normal back handling.
        getActivity().onBackPressed();
    }

    /**
     * Each toolbar handler passes a FragmentsIds constant to PianoActivity, which decides which
     * fragment replaces this one.
     */
    @OnClick(R.id.toolbar_pick_song_btn) public void openPickSongFragment() {
        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_SONG);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn) public void onPickInstrumentButtonClick() {
        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.toolbar_background_music_btn) public void onBackgroundMusicBtnClick() {
        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);
    }
}
