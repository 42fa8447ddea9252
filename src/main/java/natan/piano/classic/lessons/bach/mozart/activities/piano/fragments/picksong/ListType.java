/*
 * Enumerates five list types: LEVEL_MODE, RECORD, DOWNLOAD, FAVOURITE and EXAMPLE.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

public enum ListType {
    LEVEL_MODE, RECORD, DOWNLOAD, FAVOURITE, EXAMPLE
}
