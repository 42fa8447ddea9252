/*
 * Robolectric test of the background music picker. The picker lists asset songs plus a downloaded
 * file, plays a generated MIDI copy of the chosen song through the activity's MediaPlayer, and
 * lets the edit dialog drop a track from that copy. row scrolls the list to find an entry by its
 * shown title. programs collects every ProgramChange number in a MIDI file, so the copy's contents
 * can be compared before and after an edit. The same toolbar button opens the picker and, while
 * music plays, stops it.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import static natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragmentTest.clickInDialog;
import static natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ProgramChange;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PickBackgroundMusicFragmentTest {

    /**
     * Scrolls to each position in turn and idles so that row is bound, since only laid-out rows
     * have a view holder. The first title match wins, and no match fails the test.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (((TextView) holder.itemView.findViewById(R.id.entry_pick_background_music_song_namt_tv)).getText().toString().equals(title))
                return holder;
        }
        throw new AssertionError(title + " not listed");
    }

    /**
     * Program numbers come out in track order, then event order within a track; a file with no
     * program changes gives an empty list.
     */
    private static List<Integer> programs(File file) throws Exception {
        List<Integer> programs = new ArrayList<>();
        for (MidiTrack track : new MidiFile(file).getTracks())
            for (MidiEvent event : track.getEvents())
                if (event instanceof ProgramChange) programs.add(((ProgramChange) event).getProgramNumber());
        return programs;
    }

    @Test
    public void playsALoopedCopyThatTheToolbarStopsAndEditLeavesOutTracks() throws Exception {
        // the host's part: describe any media the player is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The provider set above gives every source a 1000 ms duration and no preparation delay,
        // so the player can be prepared and started.
        PianoActivity activity = PianoActivityTest.startPiano();
        // An empty file in mididownload is listed among the songs under the title Canon. It holds
        // no MIDI data, which the last step relies on.
        new File(activity.getFilesDir(), "mididownload/Canon|42.mid").createNewFile();

        activity.findViewById(R.id.toolbar_background_music_btn).performClick();
        settle();
        RecyclerView rv = activity.findViewById(R.id.pick_background_music_fragment_list_rv);
        assertEquals(9, rv.getAdapter().getItemCount()); // 8 asset songs and the download
        // Only checks that the download is listed; row fails if it is missing.
        row(rv, "Canon");
        row(rv, "Ode to Joy").itemView.findViewById(R.id.entry_pick_background_music_play_ib).performClick();
        settle();

        // Playing writes this copy under backgroundmusicgenerated. Its two program changes, 0 and
        // 32, show that both instrument tracks are kept.
        File copy = new File(activity.getFilesDir(), "backgroundmusicgenerated/1001_0_1-Ode to Joy.mid");
        assertEquals(Arrays.asList(0, 32), programs(copy));
        // backgroundMP is read by reflection, so renaming that field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(activity, "backgroundMP");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        activity.findViewById(R.id.toolbar_background_music_btn).performClick();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through after a post

        activity.findViewById(R.id.toolbar_background_music_btn).performClick();
        settle();
        rv = activity.findViewById(R.id.pick_background_music_fragment_list_rv);
        row(rv, "Ode to Joy").itemView.findViewById(R.id.entry_pick_background_music_edit_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(R.id.edit_background_music_dialog_tracks_rv);
        // Position 1 in the dialog's track list is the bass track. After it is clicked and Done is
        // pressed, the copy holds only program 0 and music plays again.
        TextView bass = tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.entry_edit_background_music_btn);
        assertEquals("Acoustic Bass", bass.getText().toString());
        bass.performClick();
        clickInDialog(R.id.edit_background_music_dialog_done_btn);
        settle();

        assertEquals(Arrays.asList(0), programs(copy));
        // The field is read again because the edit may have set a different player object.
        player = ReflectionHelpers.getField(activity, "backgroundMP");
        assertTrue(player.isPlaying());

        // the download is no MIDI file: its edit dialog opens with no tracks to leave out
        activity.findViewById(R.id.toolbar_background_music_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click before the idle stopped the music, and this one opens the picker again.
        activity.findViewById(R.id.toolbar_background_music_btn).performClick();
        settle();
        rv = activity.findViewById(R.id.pick_background_music_fragment_list_rv);
        row(rv, "Canon").itemView.findViewById(R.id.entry_pick_background_music_edit_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tracks = ShadowDialog.getLatestDialog().findViewById(R.id.edit_background_music_dialog_tracks_rv);
        // No adapter is set when the file cannot be read as MIDI, yet the dialog still shows.
        assertNull(tracks.getAdapter());
    }
}
