/*
 * Robolectric tests of the song list without the network: the level labels, recordings, downloads,
 * favourites, buying with the Cash balance, deleting and the tutorial. Static helpers carry each
 * test through the UI: openPickSong opens the list and closes the tutorial, click and
 * clickInDialog press a view and then run the main looper, and rows, titles and row read the bound
 * list rows. settle waits until the latest dialog has closed, so a list is read only after its
 * loader has finished. Tests make recordings and downloads by writing files straight into the
 * records and mididownload folders. The Cash and Session singletons last from one test to the
 * next, so tests put back any balance they change.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PickSongFragmentTest {

    /** Runs the main looper until the latest dialog (a list loader's progress dialog) is gone. */
    public static void settle() throws InterruptedException {
        // At most 500 rounds of about 10 ms. The loop stops early once there is no dialog or the
        // latest one is hidden. If the dialog never closes, it returns after about 5 s without
        // failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) break;
            Thread.sleep(10);
        }
        // One last idle runs the tasks posted when the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the song list from the piano's toolbar; closes the tutorial unless it is wanted. */
    static View openPickSong(PianoActivity activity, boolean keepTutorial) throws InterruptedException {
        activity.findViewById(R.id.toolbar_pick_song_btn).performClick();
        settle();
        // The list fragment is found by the tag it is shown with. Its root view is what every
        // helper below searches.
        View root = activity.getSupportFragmentManager().findFragmentByTag("1003").getView();
        if (!keepTutorial && root.findViewById(R.id.pick_song_fragment_tutorial_nav_ll).getVisibility() == View.VISIBLE) {
            root.findViewById(R.id.pick_song_fragment_tutorial_close_ib).performClick();
            clickInDialog(R.id.close_tutorial_dialog_yes_btn);
        }
        return root;
    }

    public static void clickInDialog(int id) throws InterruptedException {
        // The first idle lets a dialog opened by the previous click show, so that it is the latest
        // dialog. The second idle runs what the button's click posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        settle();
    }

    static List<View> rows(View root) {
        RecyclerView rv = root.findViewById(R.id.pick_song_fragment_rv);
        List<View> rows = new ArrayList<>();
        // A list with no adapter gives no rows. Each position must already be bound: a missing
        // view holder throws a NullPointerException.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++)
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(root))
            titles.add(((TextView) row.findViewById(R.id.entry_pick_song_song_name_tv)).getText().toString());
        return titles;
    }

    static View row(View root, String title) {
        // A title that is not in the list gives indexOf -1, and get(-1) then throws
        // IndexOutOfBoundsException.
        return rows(root).get(titles(root).indexOf(title));
    }

    static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    @Test
    public void levelsRecordsAndDownloadsListTheirSongs() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        // a recording and a download, as the recorder and the download step save them
        write(new File(activity.getFilesDir(), "records/2016-05-01_10:00:00.mid"), new byte[]{0});
        write(new File(activity.getFilesDir(), "mididownload/Canon|42.mid"), new byte[]{0});
        View root = openPickSong(activity, false);

        // With no label chosen, the list shows these three songs.
        assertEquals(Arrays.asList("Twinkle Twinkle Little Star", "Mary Had a Little Lamb", "Hot Cross Buns"), titles(root));
        click(root, R.id.pick_song_fragment_easy_label_ib);
        assertEquals(Arrays.asList("Ode to Joy", "Frere Jacques"), titles(root));
        click(root, R.id.pick_song_fragment_normal_label_ib);
        assertEquals(Arrays.asList("Minuet in G", "Au Clair de la Lune"), titles(root));
        click(root, R.id.pick_song_fragment_pro_label_ib);
        assertEquals(Arrays.asList("Fur Elise", "Eine kleine Nachtmusik"), titles(root));
        click(root, R.id.pick_song_fragment_records_label_ib);
        // A recording is listed under its file name without ".mid". Only recording rows show the
        // delete button.
        assertEquals(Arrays.asList("2016-05-01_10:00:00"), titles(root));
        assertEquals(View.VISIBLE, rows(root).get(0).findViewById(R.id.entry_pick_song_delete_ib).getVisibility());
        click(root, R.id.pick_song_fragment_downloads_label_ib);
        // "Canon|42.mid" is listed as "Canon", without the part from the bar. Download rows show
        // the error button.
        assertEquals(Arrays.asList("Canon"), titles(root));
        assertEquals(View.VISIBLE, rows(root).get(0).findViewById(R.id.entry_pick_song_error_btn).getVisibility());
    }

    @Test
    public void theStarAddsAndRemovesASongFromTheFavourites() throws Exception {
        View root = openPickSong(PianoActivityTest.startPiano(), false);
        // The star toggles at once. The favourites list is reloaded through its label to show the
        // change.
        row(root, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        click(root, R.id.pick_song_fragment_favourites_label_ib);
        assertEquals(Arrays.asList("Mary Had a Little Lamb"), titles(root));

        // On the favourites list, row 0 is Mary. Pressing its star again removes the song, and the
        // reloaded list is empty.
        rows(root).get(0).findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        click(root, R.id.pick_song_fragment_favourites_label_ib);
        assertTrue(titles(root).isEmpty());
    }

    @Test
    public void aDownloadsRowBoundAgainForALessonSongHidesItsDeleteAndErrorButtons() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        write(new File(activity.getFilesDir(), "mididownload/Canon|42.mid"), new byte[]{0});
        View root = openPickSong(activity, false);
        row(root, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        click(root, R.id.pick_song_fragment_downloads_label_ib);
        row(root, "Canon").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        click(root, R.id.pick_song_fragment_favourites_label_ib);

        // the download's row, recycled for the lesson song as the list scrolls
        View canon = row(root, "Canon");
        int mary = titles(root).indexOf("Mary Had a Little Lamb");
        RecyclerView list = root.findViewById(R.id.pick_song_fragment_rv);
        // Binds the Canon row's holder at Mary's position, as the RecyclerView does when it reuses
        // a row. The delete and error buttons must be reset to GONE, not kept from the download.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(canon), mary);
        assertEquals(View.GONE, canon.findViewById(R.id.entry_pick_song_delete_ib).getVisibility());
        assertEquals(View.GONE, canon.findViewById(R.id.entry_pick_song_error_btn).getVisibility());
    }

    @Test
    public void buyingTakesThePriceAndUnlocksWhileTooFewNotesAreRefused() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        View root = openPickSong(activity, false);
        Cash cash = Cash.getInstance(activity);
        int before = cash.getCash();

        // Hot Cross Buns: 0003_10_0, price 10
        row(root, "Hot Cross Buns").findViewById(R.id.entry_pick_song_buy_ib).performClick();
        clickInDialog(R.id.buy_dialog_yes_btn);
        // Buying the song takes its price of 10 from the balance and hides its buy button.
        settle();
        assertEquals(before - 10, cash.getCash());
        assertEquals(View.GONE, row(root, "Hot Cross Buns").findViewById(R.id.entry_pick_song_buy_ib).getVisibility());

        // Mary Had a Little Lamb: 0002_20_1, price 20, with 19 notes left
        int balance = cash.getCash();
        // The balance is capped at 19, one short of the price of 20. For example, 50 becomes 19,
        // and a balance already under 19 is left as it is.
        cash.setCash(Math.min(balance, 19));
        row(root, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_buy_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.buy_dialog_price_tv)).getText().toString().trim());
        clickInDialog(R.id.buy_dialog_yes_btn);
        // The refused purchase leaves the balance as it was and the buy button visible.
        assertEquals(Math.min(balance, 19), cash.getCash());
        assertEquals(activity.getString(R.string.buy_song_dialog_not_enough_resources), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(root, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_buy_ib).getVisibility());
        // The real balance is put back, because Cash carries over to later tests.
        cash.setCash(balance);
    }

    /** A finger's tap on the row at the centre of one of its mode buttons, as the row receives it. */
    static void tapAtTheModeButton(View row, int buttonId) {
        View button = row.findViewById(buttonId);
        int[] rowAt = new int[2], buttonAt = new int[2];
        row.getLocationInWindow(rowAt);
        button.getLocationInWindow(buttonAt);
        float x = buttonAt[0] - rowAt[0] + button.getWidth() / 2f, y = buttonAt[1] - rowAt[1] + button.getHeight() / 2f;
        PianoActivityTest.touch(row, MotionEvent.ACTION_DOWN, x, y);
        PianoActivityTest.touch(row, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTouchOnALockedSongsModesBuysItAndOnceBoughtLearnsIt() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        View root = openPickSong(activity, false);
        Cash cash = Cash.getInstance(activity);
        int balance = cash.getCash();
        // 20 extra notes make the purchase affordable, whatever the starting balance.
        cash.setCash(balance + 20);

        // Mary Had a Little Lamb: 0002_20_1, price 20; each mode's place offers to buy it, No to the first two
        int[] modes = {R.id.entry_pick_song_learn_mode_ib, R.id.entry_pick_song_play_mode_ib, R.id.entry_pick_song_listen_mode_ib};
        for (int mode : modes) {
            tapAtTheModeButton(row(root, "Mary Had a Little Lamb"), mode);
            TextView price = ShadowDialog.getLatestDialog().findViewById(R.id.buy_dialog_price_tv);
            assertEquals("20", price == null ? null : price.getText().toString().trim());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // No is pressed on the learn and play dialogs and Yes on the listen dialog. So there
            // is exactly one purchase, which takes back the 20 added above.
            clickInDialog(mode == R.id.entry_pick_song_listen_mode_ib ? R.id.buy_dialog_yes_btn : R.id.buy_dialog_no_btn);
        }
        settle();
        assertEquals(balance, cash.getCash());

        // Once bought, a tap at the same place opens learning mode instead of the buy dialog.
        tapAtTheModeButton(row(root, "Mary Had a Little Lamb"), R.id.entry_pick_song_learn_mode_ib);
        assertEquals(LearningModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingARecordingRemovesItsFileAndRow() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        File recording = new File(activity.getFilesDir(), "records/2016-05-01_11:00:00.mid");
        write(recording, new byte[]{0});
        View root = openPickSong(activity, false);
        click(root, R.id.pick_song_fragment_records_label_ib);

        row(root, "2016-05-01_11:00:00").findViewById(R.id.entry_pick_song_delete_ib).performClick();
        // The delete confirmation uses the same yes button id as the buy dialog.
        clickInDialog(R.id.buy_dialog_yes_btn);
        settle();
        assertFalse(recording.exists());
        assertTrue(titles(root).isEmpty());
    }

    @Test
    public void theTutorialStepsToTheExampleAndItsEndDialogAndCloses() throws Exception {
        // a first start: the Session singleton outlives each test's application on this host
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        PianoActivity activity = PianoActivityTest.startPiano();
        View root = openPickSong(activity, true);
        assertEquals(View.VISIBLE, root.findViewById(R.id.pick_song_fragment_tutorial_levels_ib).getVisibility());

        // Seven presses of next take the tutorial from step 1 to step 8.
        for (int step = 2; step <= 8; step++)
            click(root, R.id.pick_song_fragment_tutorial_next_ib);
        // step 8 lists the tutorial's example download with its report button
        assertEquals(Arrays.asList("Twinkle Twinkle Little Star"), titles(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.pick_song_fragment_tutorial_report_ib).getVisibility());
        rows(root).get(0).findViewById(R.id.entry_pick_song_error_btn).performClick(); // read, but blocked in the tutorial

        // Next on the last step opens the closing dialog with the end_tutorial question instead of
        // moving on.
        click(root, R.id.pick_song_fragment_tutorial_next_ib);
        assertEquals(activity.getString(R.string.end_tutorial),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.close_tutorial_dialog_question_tv)).getText().toString());
        clickInDialog(R.id.close_tutorial_dialog_no_btn); // again
        assertEquals(View.VISIBLE, root.findViewById(R.id.pick_song_fragment_tutorial_nav_ll).getVisibility());

        // The close button asks the same question. Yes hides the tutorial's navigation.
        click(root, R.id.pick_song_fragment_tutorial_close_ib);
        clickInDialog(R.id.close_tutorial_dialog_yes_btn);
        assertEquals(View.GONE, root.findViewById(R.id.pick_song_fragment_tutorial_nav_ll).getVisibility());
        click(root, R.id.pick_song_fragment_easy_label_ib); // the labels work again
        assertEquals(Arrays.asList("Ode to Joy", "Frere Jacques"), titles(root));
    }
}
