/*
 * Enumerates three game modes: LISTEN, PLAY and LEARN.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

public enum GameMode {
    LISTEN, PLAY, LEARN
}
