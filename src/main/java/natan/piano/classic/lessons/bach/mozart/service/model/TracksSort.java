/*
 * Pairs a track, a Pair of a string and an integer, with a counter and orders instances by that
 * counter, highest first.
 */
package natan.piano.classic.lessons.bach.mozart.service.model;

import android.support.annotation.NonNull;
import android.util.Pair;

public class TracksSort implements Comparable {
    private Pair<String, Integer> track;
    private int counter;

    public Pair<String, Integer> getTrack() {
        return track;
    }
    public int getCounter() {
        return counter;
    }
    public TracksSort(Pair<String, Integer> track, int counter) {
        this.track = track;
        this.counter = counter;
    }
    /**
     * The argument is cast to TracksSort, so any other type throws ClassCastException; counters 5
     * against 3 give -1, putting 5 first.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        //descending order by counter
        return this.counter>((TracksSort) another).getCounter() ? -1 : (this.counter<((TracksSort) another).getCounter() ? 1 : 0);
    }
}
