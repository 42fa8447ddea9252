/*
 * Robolectric tests of the instrument picker, a vertical list of categories where each category
 * holds a nested list of instruments. instrument scrolls both lists to reach one entry,
 * waitForInstrument polls until the keyboard reports the requested program and is on, and checked
 * reads an entry's check mark. One test picks owned instruments and checks the marks and the
 * program kept in Session. The other buys a locked piano with notes from Cash and is then refused
 * a second one with too few notes.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import static natan.piano.classic.lessons.bach.mozart.activities.piano.RecordingTest.click;
import static natan.piano.classic.lessons.bach.mozart.activities.piano.RecordingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.InstrumentsOwned;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PickInstrumentFragmentTest {

    /** The entry of the instrument at the position in the category, scrolled into view. */
    private static View instrument(PianoActivity activity, int category, int position) {
        // Scrolls the outer list to the category and the inner list to the position, idling 20 ms
        // after each so the rows get bound and laid out. A position that is not yet laid out would
        // give a null holder here.
        RecyclerView categories = activity.findViewById(R.id.pick_instrument_fragment_rv);
        categories.scrollToPosition(category);
        idle(20);
        RecyclerView instruments = categories.findViewHolderForAdapterPosition(category).itemView
                .findViewById(R.id.entry_pick_category_instruments_rv);
        instruments.scrollToPosition(position);
        idle(20);
        return instruments.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the first piano not owned yet. */
    private static int firstLockedPiano(PianoActivity activity) {
        // Walks category 0 until an entry shows its blockade overlay. The loop has no upper bound,
        // so at least one piano must still be locked, or the lookup past the list's end throws.
        int position = 0;
        while (instrument(activity, 0, position).findViewById(R.id.entry_pick_instrument_blockade_rl).getVisibility() != View.VISIBLE)
            position++;
        return position;
    }

    private static void waitForInstrument(DefaultKeyboard keyboard, int program) throws InterruptedException {
        // Polls up to 500 times, 10 ms each plus due tasks, until the instrument's tag equals the
        // program and the instrument is on. The final assert reports a timeout as a wrong program.
        for (int i = 0; i < 500 && (keyboard.getInstrument().getTag() != program || !keyboard.getInstrument().isOn()); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(program, keyboard.getInstrument().getTag());
    }

    private static boolean checked(View entry) {
        // An entry counts as checked when its check overlay is visible.
        return entry.findViewById(R.id.entry_pick_instrument_check_rl).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theCategoriesAreListedTheCurrentOneCheckedAndAnOwnedOnePickedAndRemembered() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // Picking the violin and then the grand piano means the check mark must end on the piano
        // and not on the violin, which the asserts below check.
        int[][] owned = {{40, 5, 0}, {0, 0, 0}}; // program, category, position: the violin, then the grand piano
        for (int[] pick : owned) {
            click(activity.findViewById(R.id.toolbar_pick_instrument_btn));
            click(instrument(activity, pick[1], pick[2]).findViewById(R.id.entry_pick_instrument_btn));
            waitForInstrument(keyboard, pick[0]);
            // Session must hold the picked program after each round, so the choice outlasts the
            // picker.
            assertEquals(pick[0], Session.getInstance(activity).getInstrumentProgram());
        }

        click(activity.findViewById(R.id.toolbar_pick_instrument_btn));
        RecyclerView categories = activity.findViewById(R.id.pick_instrument_fragment_rv);
        // There are 11 categories; position 5 is Strings, with the violin at position 0.
        assertEquals(11, categories.getAdapter().getItemCount());
        View piano = instrument(activity, 0, 0);
        assertEquals("Acoustic Grand Piano", ((TextView) piano.findViewById(R.id.entry_pick_instrument_name_tv)).getText().toString());
        assertTrue(checked(piano));
        assertFalse(checked(instrument(activity, 0, 1)));
        assertFalse(checked(instrument(activity, 5, 0)));
        assertEquals("Strings", ((TextView) categories.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.entry_pick_category_name_tv)).getText().toString());

        // the checked entry, recycled for the next piano as the list scrolls, shows that piano unchecked
        RecyclerView pianos = (RecyclerView) piano.getParent();
        // Rebinding the same view holder to position 1 is what happens on recycling. The check
        // overlay has to be hidden again rather than left over from the earlier bind.
        pianos.getAdapter().bindViewHolder(pianos.getChildViewHolder(piano), 1);
        assertFalse(checked(piano));
    }

    @Test
    public void aLockedOneIsBoughtWithEnoughNotesAndRefusedWithTooFew() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        Cash cash = Cash.getInstance(activity);
        int before = cash.getCash();

        click(activity.findViewById(R.id.toolbar_pick_instrument_btn));
        // The position found here is also used as the program number below, so the test relies on
        // piano positions in category 0 matching their programs.
        int bought = firstLockedPiano(activity);
        click(instrument(activity, 0, bought).findViewById(R.id.entry_pick_instrument_blockade_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shown price starts with 50, the same amount the purchase takes from Cash.
        assertTrue(((TextView) dialog.findViewById(R.id.buy_dialog_price_tv)).getText().toString().startsWith("50"));
        click(dialog.findViewById(R.id.buy_dialog_yes_btn));
        waitForInstrument(keyboard, bought);
        assertEquals(before - 50, cash.getCash());
        assertTrue(InstrumentsOwned.getInstance(activity).getInstruments().contains(bought));
        assertEquals(bought, Session.getInstance(activity).getInstrumentProgram());

        click(activity.findViewById(R.id.toolbar_pick_instrument_btn));
        int refused = firstLockedPiano(activity);
        // With 10 notes against the 50 price, the purchase must be refused. A toast says there are
        // not enough notes, nothing is charged or added to the owned set, the program stays the
        // one just bought, and the dialog closes.
        cash.setCash(10);
        click(instrument(activity, 0, refused).findViewById(R.id.entry_pick_instrument_blockade_rl));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buy_dialog_yes_btn));
        assertEquals(activity.getString(R.string.buy_instrument_dialog_not_enough_resources), ShadowToast.getTextOfLatestToast());
        assertEquals(10, cash.getCash());
        assertFalse(InstrumentsOwned.getInstance(activity).getInstruments().contains(refused));
        assertEquals(bought, Session.getInstance(activity).getInstrumentProgram());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        cash.setCash(before - 50); // give back only what was taken away for this case, for the tests that follow
    }
}
