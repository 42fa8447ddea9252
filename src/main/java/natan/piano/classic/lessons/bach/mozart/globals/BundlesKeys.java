package natan.piano.classic.lessons.bach.mozart.globals;

/**
 * List of keys in Bundles used during application execution
 */

public interface BundlesKeys {
    String SONG_DIFFICULTY = "song_difficulty";
    String SONG_FILE_NAME = "song_file_name";
    String SONG_MELODY_LINE = "song_melody";
    /**
     * Renaming any of these strings loses values already saved or passed under the old key.
     */
    String SHARED_PREFERENCES_FAVOURITES = "favourites";
    String SHARED_PREFERENCES_SIZE = "size";
    String CASH_FOR_PLAY = "cash_for_play";
    String CORRECTNESS = "correctness";
}
