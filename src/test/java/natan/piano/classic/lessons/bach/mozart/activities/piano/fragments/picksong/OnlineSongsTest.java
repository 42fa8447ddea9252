/*
 * Robolectric tests drive the piano's song list against a SongServer started on a free local port,
 * whose address is given to ServiceGenerator before the activity opens. Most tests use the same
 * helpers in order: search types a query and waits for the list to change to a
 * DownloadSongAdapter, download then clicks the first result and waits for the .mid file, and
 * downloadsList switches to the saved songs. Replies come from other threads and are posted back
 * to the main looper, so waitFor polls a condition while running that looper. Global.IS_LOADING is
 * static state shared with the app; the waits also require it to be false, so no test moves on
 * while a load is still running. Each test then checks the server's counters and reports to see
 * what the app sent.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.service.AutoReport;
import natan.piano.classic.lessons.bach.mozart.service.ServiceGenerator;
import natan.piano.classic.lessons.bach.mozart.service.model.ExternalSong;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOff;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOn;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.SongLoader;
import songserver.SongServer;

/** Searching, downloading and using online songs, against the song server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class OnlineSongsTest {

    /**
     * A new server for each test, so counters, reports and refused tokens start fresh every time.
     */
    private SongServer server;
    private PianoActivity activity;

    @Before
    public void openPickSong() throws Exception {
        server = new SongServer();
        // Port 0 lets start pick any free port, and the port it returns goes into the base URL.
        // This is set before startPiano, so every call during the test goes to this server.
        ServiceGenerator.setBaseUrl("http://127.0.0.1:" + server.start(0));
        activity = PianoActivityTest.startPiano();
        activity.findViewById(R.id.toolbar_pick_song_btn).performClick();
        idle();
        // An earlier test may already have switched the tutorial off. When it is still shown, it
        // is closed with its checkbox set, so the labels and rows answer clicks in every test.
        View closeTutorial = activity.findViewById(R.id.pick_song_fragment_tutorial_close_ib);
        if (closeTutorial.isShown()) {
            closeTutorial.performClick();
            idle();
            CheckBox dontShowAgain = dialogView(Global.CLOSE_TUTORIAL_TAG).findViewById(R.id.close_tutorial_dialog_checkbox);
            dontShowAgain.setChecked(true);
            dialogView(Global.CLOSE_TUTORIAL_TAG).findViewById(R.id.close_tutorial_dialog_yes_btn).performClick();
            idle();
        }
    }

    @After
    public void stopServer() {
        idle(); // ButterKnife's click debouncing turns itself on again through a posted runnable
        // The base URL is cleared after the server stops, so no later test reaches the closed
        // port.
        server.stop();
        ServiceGenerator.setBaseUrl(null);
    }

    /**
     * Runs every task queued on the main looper up to now, including replies posted back from
     * network threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition before each pause and tries at most 500 times with 10 ms between, so
     * about 5 s. The final assertTrue makes a timeout fail the test instead of passing silently.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Throws NullPointerException if no fragment has the tag. The view is looked up again on each
     * call instead of being kept.
     */
    private View dialogView(String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The text of each row's text view, after laying the list out. */
    private static List<String> rows(RecyclerView list, int textId) {
        // A RecyclerView binds rows only during layout. A fixed 1000 by 2000 pixel box leaves room
        // for every row in these short lists, so findViewHolderForAdapterPosition returns a holder
        // for each position rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private RecyclerView songsList() {
        return (RecyclerView) activity.findViewById(R.id.pick_song_fragment_rv);
    }

    private View songRow(int position) {
        // The result is discarded; the call is made only for its layout, which binds the row
        // before it is fetched.
        rows(songsList(), R.id.entry_pick_song_song_name_tv);
        return songsList().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the query, presses the search button and waits for the online songs list. */
    private List<String> search(String query) throws Exception {
        // The list may already hold a DownloadSongAdapter from an earlier search. Waiting for a
        // different adapter object makes sure this search's own answer has arrived.
        final RecyclerView.Adapter before = songsList().getAdapter();
        ((EditText) activity.findViewById(R.id.pick_song_fragment_search_et)).setText(query);
        activity.findViewById(R.id.pick_song_fragment_search_ib).performClick();
        waitFor(() -> songsList().getAdapter() != before && songsList().getAdapter() instanceof DownloadSongAdapter
                && !Global.IS_LOADING);
        return rows(songsList(), R.id.entry_download_song_name_tv);
    }

    private File downloaded(String name) {
        // For example, downloaded("Fur Elise|2") is filesDir/<download dir>/Fur Elise|2.mid. The
        // number after the bar matches the page id the server returns, as
        // aFoundSongKeepsItsPageIdThroughAParcel shows for Fur Elise.
        return new File(activity.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/" + name + ".mid");
    }

    /** Searches the title and downloads the first song found. */
    private void download(String title, String fileName) throws Exception {
        search(title);
        // Position 0 is the first match, in the order the server returned.
        songsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.entry_download_btn).performClick();
        waitFor(() -> downloaded(fileName).exists() && !Global.IS_LOADING);
    }

    private List<String> downloadsList() throws Exception {
        final RecyclerView.Adapter before = songsList().getAdapter();
        activity.findViewById(R.id.pick_song_fragment_downloads_label_ib).performClick();
        // Only a change of adapter is awaited here. The downloads list is read from local files,
        // so no adapter type or loading flag is checked.
        waitFor(() -> songsList().getAdapter() != before);
        return rows(songsList(), R.id.entry_pick_song_song_name_tv);
    }

    @Test
    public void searchListsMatchingOnlineSongsLessDownloadedOnesAndDownloadSavesThem() throws Exception {
        ((EditText) activity.findViewById(R.id.pick_song_fragment_search_et)).setText("");
        activity.findViewById(R.id.pick_song_fragment_search_ib).performClick();
        // An empty query is expected to change nothing, so there is no condition to wait for. A
        // fixed pause and an idle give any reply time to arrive before the assertion.
        Thread.sleep(300);
        idle();
        assertFalse(songsList().getAdapter() instanceof DownloadSongAdapter);

        // Matching ignores case: "JOY" finds both titles, in the server's order.
        assertEquals(Arrays.asList("Ode to Joy", "Joy to the World"), search("JOY"));
        songsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.entry_download_btn).performClick();
        waitFor(() -> downloaded("Ode to Joy|1").exists() && !Global.IS_LOADING);
        assertEquals(activity.getString(R.string.download_song_ok), ShadowToast.getTextOfLatestToast());
        // The saved file is parsed to prove it is a whole MIDI file, with 4 tracks, and not just a
        // placeholder.
        assertEquals(4, new MidiFile(downloaded("Ode to Joy|1")).getTrackCount());

        // A second click on the same row only shows a toast. No download is awaited.
        songsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.entry_download_btn).performClick();
        assertEquals(activity.getString(R.string.song_already_downloaded), ShadowToast.getTextOfLatestToast());

        // Downloaded songs are left out of online results, so "joy" now leaves one title. The
        // downloads list shows the title without the "|1" suffix of the file name.
        assertEquals(Arrays.asList("Joy to the World"), search("joy"));
        assertEquals(Arrays.asList("Ode to Joy"), downloadsList());
    }

    @Test
    public void typingInTheSearchFieldFiltersTheDownloadedSongs() throws Exception {
        download("ode", "Ode to Joy|1");
        download("elise", "Fur Elise|2");
        EditText search = activity.findViewById(R.id.pick_song_fragment_search_et);
        // Only the text is set and the search button is not pressed, so the downloads list filters
        // as the text changes. Matching ignores case, as "ELI" finds "Fur Elise".
        search.setText("ELI");
        assertEquals(Arrays.asList("Fur Elise"), rows(songsList(), R.id.entry_pick_song_song_name_tv));
        search.setText("bach"); // in the downloads' folder path, in no title
        assertTrue(rows(songsList(), R.id.entry_pick_song_song_name_tv).isEmpty());
    }

    /** Clicks the mode button of the first downloaded song and returns the melody-line dialog's tracks. */
    private List<String> openMelodyDialog(int modeButton) throws Exception {
        // The tracks adapter is set only once the server's counters come back, hence the wait. The
        // returned strings are the instrument names on the track buttons.
        songRow(0).findViewById(modeButton).performClick();
        idle();
        final RecyclerView tracks = (RecyclerView) dialogView(Global.CHOOSE_TAG).findViewById(R.id.edit_background_music_dialog_tracks_rv);
        waitFor(() -> tracks.getAdapter() != null);
        return rows(tracks, R.id.entry_edit_background_music_btn);
    }

    @Test
    public void theMelodyLineDialogSortsTracksByTheServersCountersAndTheChoiceIsSentRememberedAndPlayed() throws Exception {
        download("ode", "Ode to Joy|1");
        downloadsList();
        // the server counts track 2 (strings) 4 times, track 1 (piano) once; track 3 is percussion
        assertEquals(Arrays.asList("String Ensemble 1", "Acoustic Grand Piano"), openMelodyDialog(R.id.entry_pick_song_learn_mode_ib));
        RecyclerView tracks = (RecyclerView) dialogView(Global.CHOOSE_TAG).findViewById(R.id.edit_background_music_dialog_tracks_rv);
        // Position 1 is the piano, which is track 1 of the file, so song_melody is 1.
        tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.entry_edit_background_music_btn).performClick();
        dialogView(Global.CHOOSE_TAG).findViewById(R.id.edit_background_music_dialog_done_btn).performClick();
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningModeActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(1, learn.getIntExtra("song_melody", -1));
        assertEquals(downloaded("Ode to Joy|1").getAbsolutePath(), learn.getStringExtra("song_file_name"));
        // The piano's counter for song 1 was 1. Sending the choice raises it to 2.
        waitFor(() -> server.getCounter(1, 1) == 2);
        assertEquals(1, Session.getInstance(activity).getCurrentMelodyLine(1));

        // on a device the mode's start pauses PianoActivity, which dismisses the dialog
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Global.CHOOSE_TAG)).dismiss();
        idle();
        // Done is pressed without picking a track, and play mode still gets 1. This shows the line
        // stored in Session for song 1 is used as the default.
        openMelodyDialog(R.id.entry_pick_song_play_mode_ib);
        dialogView(Global.CHOOSE_TAG).findViewById(R.id.edit_background_music_dialog_done_btn).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("song_melody", -1));
    }

    @Test
    public void aChosenMelodyTrackWithoutNotesGivesTheNextTrackWithNotesAfterTheLast() throws Exception {
        // a tempo track, a piano track with one note, then a strings track with its program and no notes
        MidiTrack tempo = new MidiTrack();
        // 600000 microseconds per quarter note. With the resolution of 480 used below, the piano
        // note lasts one quarter, from tick 0 to tick 480.
        tempo.insertEvent(new Tempo(0, 0, 600000));
        MidiTrack piano = new MidiTrack();
        piano.insertEvent(new ProgramChange(0, 0, 0));
        piano.insertEvent(new NoteOn(0, 0, 60, 100));
        piano.insertEvent(new NoteOff(480, 0, 60, 0));
        MidiTrack strings = new MidiTrack();
        strings.insertEvent(new ProgramChange(0, 1, 48));
        File file = downloaded("Strings Rest|9");
        // The download directory may not exist yet, because no download has been made in this
        // test.
        file.getParentFile().mkdirs();
        new MidiFile(480, Arrays.asList(tempo, piano, strings)).writeToFile(file);

        // Asks for track 2, the strings track, which has no notes. It is the last track, so the
        // expected notes are the piano's, taken from track 1.
        Song song = SongLoader.loadSong(activity, file.getPath(), null, 2);
        assertEquals(Arrays.asList("[0, 1, 60, 100]", "[480, 0, 60, 0]"),
                Arrays.asList(Arrays.toString(song.notes.get(0)), Arrays.toString(song.notes.get(1))));
    }

    @Test
    public void aFoundSongKeepsItsPageIdThroughAParcel() throws Exception {
        // Calls the service directly and blocks on the first answer, without going through the UI.
        ExternalSong found = ServiceGenerator.getInstance().getSongs("elise", ServiceGenerator.getToken()).toBlocking().first().get(0);
        Parcel parcel = Parcel.obtain();
        found.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. It is reset to 0 so createFromParcel
        // reads from the start.
        parcel.setDataPosition(0);
        ExternalSong copy = ExternalSong.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Fur Elise", copy.getTitle());
        assertEquals(Integer.valueOf(2), copy.getPageId());
    }

    @Test
    public void reportingAnErrorSendsTheDialogsText() throws Exception {
        download("elise", "Fur Elise|2");
        downloadsList();
        songRow(0).findViewById(R.id.entry_pick_song_error_btn).performClick();
        idle();
        ((EditText) dialogView("ReportDialog").findViewById(R.id.error_dialog_message_et)).setText("wrong notes in bar 2");
        dialogView("ReportDialog").findViewById(R.id.error_dialog_yes_btn).performClick();
        // The report is stored under page id 2, the id of Fur Elise.
        waitFor(() -> server.getReports(2).contains("wrong notes in bar 2"));
    }

    @Test
    public void aSongWithoutAMelodyTrackIsReportedAutomaticallyAndRemoved() throws Exception {
        download("drum", "Drum Loop|4");
        downloadsList();
        // the dialog closed before the server's counters come: they are dropped
        songRow(0).findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();
        // The show transaction is run at once, so the dialog fragment exists to be dismissed
        // before the server's counters can arrive.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Global.CHOOSE_TAG)).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Two 300 ms rounds, each followed by an idle, give the late answer time to arrive and be
        // dropped.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(300);
            idle();
        }
        // No error was recorded, no report was sent and the file is kept. So a counters answer
        // that comes after the dialog closed does not trigger the automatic report.
        assertFalse(Global.ERROR_INFO.first);
        assertTrue(server.getReports(4).isEmpty());
        assertTrue(downloaded("Drum Loop|4").exists());

        // This time the dialog stays open. The answer shows the song has no melody track, so the
        // app reports it itself, deletes the file and shows the song_error toast.
        songRow(0).findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();
        waitFor(() -> server.getReports(4).contains(AutoReport.AUTO_REPORT_TEXT));
        assertFalse(downloaded("Drum Loop|4").exists());
        assertEquals(activity.getString(R.string.song_error), ShadowToast.getTextOfLatestToast());

        // a download that is no MIDI file goes the same way
        File broken = downloaded("Fur Elise|2");
        // A single zero byte cannot be parsed as MIDI.
        PickSongFragmentTest.write(broken, new byte[]{0});
        downloadsList();
        // Drum Loop's file was deleted above, so Fur Elise is now the only row, at position 0.
        songRow(0).findViewById(R.id.entry_pick_song_play_mode_ib).performClick();
        waitFor(() -> server.getReports(2).contains(AutoReport.AUTO_REPORT_TEXT));
        assertFalse(broken.exists());
    }

    @Test
    public void leavingTheListWhileASearchIsPendingDropsItsAnswer() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // Errors sent to the main thread's uncaught handler are collected here, so the test can
        // assert on them. The previous handler is put back in finally, even if the steps throw.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ((EditText) activity.findViewById(R.id.pick_song_fragment_search_et)).setText("joy");
            activity.findViewById(R.id.pick_song_fragment_search_ib).performClick();
            // Leaves the list right after the search click, while the request is still open.
            activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            for (int i = 0; i < 2; i++) {
                Thread.sleep(300);
                idle();
            }
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        // The list of collected errors is the failure message, so any crash is shown in the
        // report.
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertFalse(Global.IS_LOADING);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedTokenIsReplacedAndTheCallRetried() throws Exception {
        // The server rejects the app's current token. The search still returns Fur Elise, so the
        // app got a new token and repeated the call.
        server.refuse(ServiceGenerator.getToken());
        assertEquals(Arrays.asList("Fur Elise"), search("elise"));
        // The new token is refused as well, so the download also has to replace its token and
        // retry before the file appears.
        server.refuse(ServiceGenerator.getToken());
        songsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.entry_download_btn).performClick();
        waitFor(() -> downloaded("Fur Elise|2").exists());
    }
}
