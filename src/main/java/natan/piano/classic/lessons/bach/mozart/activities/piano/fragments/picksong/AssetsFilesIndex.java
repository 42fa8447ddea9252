/*
 * Keeps a map from a string key to a list of asset paths in a static field, so every caller in the
 * process shares the same index.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetsFilesIndex {

    private static HashMap<String, ArrayList<String>> assetsPathsLists = new HashMap<>();

    public static void putList(String key, ArrayList<String> list) {
        // Stores a copy, so later edits to the caller's list don't reach the index; a repeated key
        // replaces the earlier list.
        assetsPathsLists.put(key, new ArrayList<>(list));
    }

    public static ArrayList<String> getList(String key) {
        // Returns null for an unknown key, and otherwise the stored list itself rather than a
        // copy.
        return containsList(key) ? assetsPathsLists.get(key) : null;
    }

    public static boolean containsList(String key) {
        return assetsPathsLists.containsKey(key);
    }
}
