package natan.piano.classic.lessons.bach.mozart.globals;

/**
 * List of ids of the fragments used during program execution.
 */
public interface FragmentsIds {
    /**
     * The ids are not in numeric order; 1001 is the playback player, and each id must stay
     * distinct.
     */
    int FRAG_PICK_INSTRUMENT = 1002;
    int FRAG_PICK_SONG = 1003;
    int FRAG_PICK_BACKGROUND_MUSIC = 1004;
    int FRAG_PLAYBACK_PLAYER = 1001;
    int FRAG_CREDITS = 1005;

    int FRAG_COMMERCIAL = 1006;
    int FRAG_RATE_US = 1007;
}
