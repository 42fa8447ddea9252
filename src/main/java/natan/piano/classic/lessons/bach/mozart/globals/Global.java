/*
 * Holds the app's shared constants and mutable static state: string keys, asset paths, reward
 * amounts, drawable ids, dialog tags, input-blocking flags and an error record. The one method,
 * init, builds the INSTRUMENTS catalogue of eleven categories with eight instruments each. It
 * reads labels from INSTRUMENTS_NAMES and INSTRUMENTS_CATEGORIES, so both arrays must be assigned
 * before it is called. The non-final fields are plain statics that any code in the process can
 * read and change, and they return to these starting values only when the class is loaded anew.
 */
package natan.piano.classic.lessons.bach.mozart.globals;

import android.util.Pair;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.instruments.Instrument;
import natan.piano.classic.lessons.bach.mozart.instruments.InstrumentsCategory;

/**
 * Global variables which value is set during application execution.
 */
public class Global {
    /**
     * Its value differs from every other *_TAG string in this class.
     */
    public static final String REPORT_TAG = "ReportDialog";

    /**
     * Starting balance; at INSTRUMENT_PRICE_DEFAULT of 50 it covers six instruments (300 / 50 =
     * 6).
     */
    public static final int DEFAULT_CASH = 300;
    /**
     * String keys for rating data; if any of them name stored data, renaming one leaves data saved
     * under the old name unread.
     */
    public static final String BUNDLE_DATE_RATING = "ratingDate";
    public static final String BUNDLE_NUMBER_RATING = "ratingNumber";
    public static final String SHARED_RATING = "sharedRating";
    /**
     * Event names grouped by area (search, song, rate, rating); only their text values are defined
     * here.
     */
    public static final String GOOGLE_SEARCH_API = "SearchAPI";
    public static final String GOOGLE_SEARCH_ONLINE = "SearchOnline";
    public static final String GOOGLE_SEARCH_DOWNLOAD = "SearchDownload";
    public static final String GOOGLE_SEARCH_USE_SONG = "SearchUseSong";
    public static final String GOOGLE_SONG_LEARN = "LearnSong";
    public static final String GOOGLE_SONG_LISTEN = "ListenSong";
    public static final String GOOGLE_SONG_PLAY = "PlaySong";
    public static final String GOOGLE_RATE_NEVER = "RateNever";
    public static final String GOOGLE_RATE_LATER = "RateLater";
    public static final String GOOGLE_RATE_RATE = "RateNow";
    public static final String GOOGLE_RATING_OPEN = "OpenRating";
    public static final String GOOGLE_RATING_OPENED = "Opened";

    /**
     * Equals the root package name of this code.
     */
    public static final String APP_NAME = "natan.piano.classic.lessons.bach.mozart";
    /**
     * Ends in "id=" with no value, so an id such as APP_NAME has to be appended to complete it.
     */
    public static final String GOOGLE_MARKET = "market://details?id=";
    /**
     * Two numbers from the numbering built in init: 0 is the first PIANO entry and 40 the first
     * STRINGS entry.
     */
    public static int[] INITIAL_AVAILABLE_INSTRUMENTS_TAGS = new int[]{0, 40};
    /**
     * 0 matches the first PIANO instrument number in init.
     */
    public static int DEFAULT_INSTRUMENT_PROGRAM = 0;
    /**
     * Ids are four-digit strings, so leading zeros as in "0001" are kept; they are compared as
     * text, not numbers.
     */
    public static String[] INITIAL_AVAILABLE_SONGS_IDS = new String[]{"0001", "1001"};

    /**
     * Null until init runs; init assigns a new list instead of clearing the old one, so references
     * taken earlier keep the previous catalogue.
     */
    public static ArrayList<InstrumentsCategory> INSTRUMENTS;
    /**
     * Must be assigned from outside before init, which reads indexes 0 to 10, so it needs at least
     * 11 entries.
     */
    public static String[] INSTRUMENTS_CATEGORIES;
    /**
     * Must be assigned before init with at least 112 entries, since init reads indexes up to 111;
     * a shorter array throws ArrayIndexOutOfBoundsException and a null one throws
     * NullPointerException.
     */
    public static String[] INSTRUMENTS_NAMES;

    /**
     * Includes its leading dot, so it can be joined straight onto a bare file name.
     */
    public static String MIDI_NOTES_EXTENSION = ".mid";
    public static String RECORD_FILE_DIRECTORY = "records";
    /**
     * Date-format pattern letters: four-digit year, month, day, then 24-hour hour, minute and
     * second.
     */
    public static String RECORD_FILE_NAME_PATTERN = "yyyy-MM-dd_HH:mm:ss";
    /**
     * Matches four digits, an underscore, any run of digits, another underscore, any digits, a
     * hyphen and then anything. For example, "0001_12_3-name" matches, and "0001__-name" matches
     * too because * allows zero digits.
     */
    public static String BACKGROUND_PREFIX_REG_EXP = "([0-9]){4}_([0-9])*_([0-9])*-.*";
    public static String BACKGROUND_MUSIC_DIRECTORY = "backgroundmusicgenerated";
    public static String DOWNLOAD_MIDI_DIRECTORY = "mididownload";
    public static String CREDITS_ROOT = "credits";
    /**
     * Ends in a slash so the difficulty paths below are plain concatenations, e.g. "ModesSongs/" +
     * "Easy" gives "ModesSongs/Easy". Those lines must stay below this one, since a static
     * initializer cannot read a later-declared field by its simple name. This field is not final,
     * and reassigning it later does not change the paths already built.
     */
    public static String MODES_SONGS_ROOT = "ModesSongs/";
    public static String SONGS_VERYEASY_ASSETS = MODES_SONGS_ROOT + "VeryEasy";
    public static String SONGS_EASY_ASSETS = MODES_SONGS_ROOT + "Easy";
    public static String SONGS_NORMAL_ASSETS = MODES_SONGS_ROOT + "Normal";
    public static String SONGS_HARD_ASSETS = MODES_SONGS_ROOT + "Hard";
    public static String SONGS_EXAMPLE_ASSETS = MODES_SONGS_ROOT + "TutorialExample";
    public static char PAGEID_EXTENSION = '|';

    /**
     * Price passed to every Instrument built in init, so all 88 catalogue entries share it.
     */
    public static final int INSTRUMENT_PRICE_DEFAULT = 50;
    /**
     * Reward amounts. At 5 per lesson, ten lessons pay for one default-priced instrument (10 × 5 =
     * 50), and one perfect play at 30 earns as much as six lessons.
     */
    public static int CASH_FOR_LESSON = 5;
    public static int CASH_FOR_PERFECT_PLAY = 30;
    public static int CASH_FOR_COMMERCIAL = 10;
    public static int CASH_FOR_RATING = 10;

    /**
     * Android drawable resource ids, paired as active and inactive images for each label; NORMAL
     * uses the "medium" images and PRO the "pro" images.
     */
    public static int VERY_EASY_ACTIVE = R.drawable.label_active_very_easy;
    public static int VERY_EASY_INACTIVE = R.drawable.label_not_active_very_easy;
    public static int EASY_ACTIVE = R.drawable.label_active_easy;
    public static int EASY_INACTIVE = R.drawable.label_not_active_easy;
    public static int NORMAL_ACTIVE = R.drawable.label_active_medium;
    public static int NORMAL_INACTIVE = R.drawable.label_not_active_medium;
    public static int PRO_ACTIVE = R.drawable.label_active_pro;
    public static int PRO_INACTIVE = R.drawable.label_not_active_pro;
    public static int RECORD_ACTIVE = R.drawable.label_active_records;
    public static int RECORD_INACTIVE = R.drawable.label_not_active_records;
    public static int FAVOURITES_ACTIVE = R.drawable.label_active_star;
    public static int FAVOURITES_INACTIVE = R.drawable.label_not_active_star;
    public static int DOWNLOAD_ACTIVE = R.drawable.label_active_download;
    public static int DOWNLOAD_INACTIVE = R.drawable.label_not_active_download;

    /**
     * Both fields hold the same path but are separate, so one can be changed without the other.
     */
    public static String INFO_FONT = "fonts/montserratbold.otf";
    public static String TITLE_FONT = "fonts/montserratbold.otf";

    /**
     * Has no initializer, so it is 0 until other code sets it.
     */
    public static int ERROR_ID;
    /**
     * Starts with a space so it reads correctly right after another word, such as a class name.
     */
    public static String NO_LISTENER = " must implement listener!";
    /**
     * Each tag in this group is distinct from the others and from REPORT_TAG.
     */
    public static String PLAY_COMPLETED_TAG = "PlayCompletedDialog";
    public static String LEARN_COMPLETED_TAG = "LearnCompletedDialog";
    public static String BUY_TAG = "BuyDialog";
    public static String CHOOSE_TAG = "ChooseDialog";
    public static String DELETE_TAG = "DeleteDialog";
    public static String EDIT_TAG = "EditDialog";
    public static String DIFFICULTY_TAG = "PickDifficultyDialog";
    public static String RATE_US_TAG = "RateUsDialog";
    public static String CLOSE_TUTORIAL_TAG = "TutorialDialog";

    /**
     * Shared switches, all false when the class loads; nothing in this class sets or clears them.
     */
    public static boolean BACK_BUTTON_BLOCKED = false;
    public static boolean KEY_PRESS_BLOCKED = false;
    public static boolean IS_LOADING = false;
    public static boolean REMEMBER_SEARCH = false;

    /**
     * Only the starting values are set here: the counter begins at 0 and the maximum is 500.
     */
    public static int ERROR_COUNTER = 0;
    public static int ERROR_MAX = 500;
    /**
     * Starts as (false, null), meaning the flag is off and there is no message. android.util.Pair
     * has final fields, so a change means assigning a new Pair to this field.
     */
    public static Pair<Boolean, String> ERROR_INFO = new Pair<>(false, null);

    /**
     * Fills INSTRUMENTS with eleven InstrumentsCategory entries, each holding eight Instrument
     * objects. Each instrument's number equals the INSTRUMENTS_NAMES index used for its name, and
     * all use INSTRUMENT_PRICE_DEFAULT. Categories are added in a fixed order, so
     * INSTRUMENTS.get(i) pairs with INSTRUMENTS_CATEGORIES[i] for i from 0 to 10.
     */
    public static void init() {
        // A new list on each call, so calling init twice does not append a second set of
        // categories.
        INSTRUMENTS = new ArrayList<>();
        // Numbers 0 to 7; each later block takes the next eight, e.g. ORGAN runs 16 to 23 and
        // STRINGS 40 to 47.
        ArrayList<Instrument> PIANO = new ArrayList<>();
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[0], 0, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[1], 1, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[2], 2, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[3], 3, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[4], 4, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[5], 5, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[6], 6, Global.INSTRUMENT_PRICE_DEFAULT));
        PIANO.add(new Instrument(INSTRUMENTS_NAMES[7], 7, Global.INSTRUMENT_PRICE_DEFAULT));
        // Label comes from category index 0, along with a drawable id for the category image.
        INSTRUMENTS.add(new InstrumentsCategory(PIANO, INSTRUMENTS_CATEGORIES[0], R.drawable.instrument_piano));

        ArrayList<Instrument> CHROMATIC_PERCUSSION = new ArrayList<>();
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[8], 8, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[9], 9, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[10], 10, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[11], 11, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[12], 12, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[13], 13, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[14], 14, Global.INSTRUMENT_PRICE_DEFAULT));
        CHROMATIC_PERCUSSION.add(new Instrument(INSTRUMENTS_NAMES[15], 15, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(CHROMATIC_PERCUSSION, INSTRUMENTS_CATEGORIES[1], R.drawable.instrument_chromatic));

        ArrayList<Instrument> ORGAN = new ArrayList<>();
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[16], 16, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[17], 17, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[18], 18, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[19], 19, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[20], 20, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[21], 21, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[22], 22, Global.INSTRUMENT_PRICE_DEFAULT));
        ORGAN.add(new Instrument(INSTRUMENTS_NAMES[23], 23, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(ORGAN, INSTRUMENTS_CATEGORIES[2], R.drawable.instrument_organ));

        ArrayList<Instrument> GUITAR = new ArrayList<>();
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[24], 24, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[25], 25, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[26], 26, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[27], 27, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[28], 28, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[29], 29, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[30], 30, Global.INSTRUMENT_PRICE_DEFAULT));
        GUITAR.add(new Instrument(INSTRUMENTS_NAMES[31], 31, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(GUITAR, INSTRUMENTS_CATEGORIES[3], R.drawable.instrument_guitar));

        ArrayList<Instrument> BASS = new ArrayList<>();
        BASS.add(new Instrument(INSTRUMENTS_NAMES[32], 32, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[33], 33, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[34], 34, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[35], 35, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[36], 36, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[37], 37, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[38], 38, Global.INSTRUMENT_PRICE_DEFAULT));
        BASS.add(new Instrument(INSTRUMENTS_NAMES[39], 39, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(BASS, INSTRUMENTS_CATEGORIES[4], R.drawable.instrument_bass));

        ArrayList<Instrument> STRINGS = new ArrayList<>();
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[40], 40, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[41], 41, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[42], 42, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[43], 43, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[44], 44, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[45], 45, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[46], 46, Global.INSTRUMENT_PRICE_DEFAULT));
        STRINGS.add(new Instrument(INSTRUMENTS_NAMES[47], 47, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(STRINGS, INSTRUMENTS_CATEGORIES[5], R.drawable.instrument_violin));

        ArrayList<Instrument> ENSEMBLE = new ArrayList<>();
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[48], 48, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[49], 49, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[50], 50, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[51], 51, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[52], 52, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[53], 53, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[54], 54, Global.INSTRUMENT_PRICE_DEFAULT));
        ENSEMBLE.add(new Instrument(INSTRUMENTS_NAMES[55], 55, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(ENSEMBLE, INSTRUMENTS_CATEGORIES[6], R.drawable.instrument_ensemble));

        ArrayList<Instrument> BRASS = new ArrayList<>();
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[56], 56, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[57], 57, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[58], 58, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[59], 59, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[60], 60, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[61], 61, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[62], 62, Global.INSTRUMENT_PRICE_DEFAULT));
        BRASS.add(new Instrument(INSTRUMENTS_NAMES[63], 63, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(BRASS, INSTRUMENTS_CATEGORIES[7], R.drawable.instrument_brass));

        ArrayList<Instrument> REED = new ArrayList<>();
        REED.add(new Instrument(INSTRUMENTS_NAMES[64], 64, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[65], 65, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[66], 66, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[67], 67, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[68], 68, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[69], 69, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[70], 70, Global.INSTRUMENT_PRICE_DEFAULT));
        REED.add(new Instrument(INSTRUMENTS_NAMES[71], 71, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(REED, INSTRUMENTS_CATEGORIES[8], R.drawable.instrument_reed));

        // PIPE ends at 79; the next block jumps ahead to 104.
        ArrayList<Instrument> PIPE = new ArrayList<>();
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[72], 72, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[73], 73, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[74], 74, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[75], 75, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[76], 76, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[77], 77, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[78], 78, Global.INSTRUMENT_PRICE_DEFAULT));
        PIPE.add(new Instrument(INSTRUMENTS_NAMES[79], 79, Global.INSTRUMENT_PRICE_DEFAULT));
        INSTRUMENTS.add(new InstrumentsCategory(PIPE, INSTRUMENTS_CATEGORIES[9], R.drawable.instrument_bagpipes));

        // Numbers jump from 79 to 104 here, so init never reads INSTRUMENTS_NAMES entries 80 to
        // 103, but the array still needs index 111 for this block.
        ArrayList<Instrument> ETHNIC = new ArrayList<>();
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[104], 104, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[105], 105, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[106], 106, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[107], 107, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[108], 108, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[109], 109, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[110], 110, Global.INSTRUMENT_PRICE_DEFAULT));
        ETHNIC.add(new Instrument(INSTRUMENTS_NAMES[111], 111, Global.INSTRUMENT_PRICE_DEFAULT));
        // The eleventh and last category, at list position 10, paired with
        // INSTRUMENTS_CATEGORIES[10].
        INSTRUMENTS.add(new InstrumentsCategory(ETHNIC, INSTRUMENTS_CATEGORIES[10], R.drawable.instrument_ethnic));
    }
}
