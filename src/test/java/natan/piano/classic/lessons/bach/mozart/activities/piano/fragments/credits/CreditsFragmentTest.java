/*
 * Robolectric test that opens the credits screen from the piano activity and checks its list: two
 * entries, each a title over a content text, where the second entry's content carries exactly one
 * URL span. settle, borrowed from the song picker's test, is called so the fragment and its list
 * are in place before any row is read.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits;

import static natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CreditsFragmentTest {

    @Test
    public void listsEachCreditsFileWithItsTextAndLinks() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        activity.findViewById(R.id.piano_activity_credits_ib).performClick();
        settle();

        RecyclerView rv = activity.findViewById(R.id.credits_fragment_credits_rv);
        // The count must match the listed entries exactly, so adding or removing an entry means
        // updating this number and the row checks.
        assertEquals(2, rv.getAdapter().getItemCount());
        View songs = rv.findViewHolderForAdapterPosition(0).itemView;
        View font = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lesson songs", ((TextView) songs.findViewById(R.id.entry_credits_title_tv)).getText().toString());
        assertTrue(((TextView) songs.findViewById(R.id.entry_credits_content_tv)).getText().toString().contains("public domain"));
        assertEquals("Montserrat font", ((TextView) font.findViewById(R.id.entry_credits_title_tv)).getText().toString());
        // The content is read as Spanned, so it must be set as styled text; a plain String would
        // make this cast throw.
        Spanned text = (Spanned) ((TextView) font.findViewById(R.id.entry_credits_content_tv)).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://openfontlicense.org", links[0].getURL());
    }
}
