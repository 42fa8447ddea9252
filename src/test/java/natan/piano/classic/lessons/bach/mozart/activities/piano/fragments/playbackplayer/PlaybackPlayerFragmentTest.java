/*
 * Robolectric tests of the playback list for a recording made in the piano activity, with
 * ShadowMediaPlayer in place of real media. Each test sets a media info provider and a create
 * listener before starting the activity, so every MediaPlayer built afterwards is collected and
 * can be checked. The first test plays, stops and then deletes the recording through a confirm
 * dialog. The second makes the first open fail and checks that the next tap gets a new player.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import static natan.piano.classic.lessons.bach.mozart.activities.piano.RecordingTest.click;
import static natan.piano.classic.lessons.bach.mozart.activities.piano.RecordingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.activities.piano.RecordingTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlaybackPlayerFragmentTest {

    @Test
    public void aRecordingIsPlayedStoppedAndAfterAskingDeleted() throws Exception {
        // the host's part: the MediaPlayer is told what any file holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Filled by the create listener in the order players are built, so the tests can count
        // players and pick one by index.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PianoActivity activity = PianoActivityTest.startPiano();
        File file = RecordingTest.record(activity);

        click(activity.findViewById(R.id.toolbar_playback_btn));
        RecyclerView list = activity.findViewById(R.id.playback_player_fragment_tracks_rv);
        View row = row(list, 0);
        click(row.findViewById(R.id.entry_playback_player_play_btn));
        // A single tap has built exactly one player.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        click(row.findViewById(R.id.entry_playback_player_play_btn));
        assertFalse(players.get(0).isPlaying());
        // END is the shadow's state after release(), so stopping lets go of the player instead of
        // keeping it for the next tap.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // let go

        click(row.findViewById(R.id.entry_playback_player_delete_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The file must still exist while the dialog is up, because deletion waits for the yes
        // button.
        assertTrue(file.exists());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buy_dialog_yes_btn));
        assertFalse(file.exists());
        // The list refresh after deletion arrives later. The loop polls up to 500 times, 10 ms
        // apart (about 5 s), idling each time, and stops as soon as the RecyclerView holds a
        // different adapter than this one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        for (int i = 0; i < 500 && list.getAdapter() == before; i++) {
            Thread.sleep(10);
            RecordingTest.idle(0);
        }
        // The replacement adapter is empty because the only recording was deleted.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecordingThePlayerCannotOpenIsLetGoAndTheNextTapPlaysWithAFreshPlayer() throws Exception {
        // the host's part: the player knows nothing of the file the first time, as of a file it cannot read
        final boolean[] readable = {false};
        // The one-element array lets the lambda read a flag the test flips later. While it is
        // false the provider returns null, so the first open fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> readable[0] ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PianoActivity activity = PianoActivityTest.startPiano();
        RecordingTest.record(activity);

        click(activity.findViewById(R.id.toolbar_playback_btn));
        View play = row(activity.findViewById(R.id.playback_player_fragment_tracks_rv), 0).findViewById(R.id.entry_playback_player_play_btn);
        click(play);
        // The player that could not open has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        readable[0] = true;
        click(play);
        // The second tap builds a fresh player rather than reusing the released one, and now it
        // plays.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
    }
}
