/*
 * Gson-exposed counter and music path integers, read through getters, in a Parcelable whose
 * instances are created through CREATOR and the Parcel constructor.
 */
package natan.piano.classic.lessons.bach.mozart.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongStats implements Parcelable {

    @Expose
    Integer counter;
    @Expose
    Integer musicpath;

    /**
     * Both getters return boxed values, so a field absent from the JSON comes back as null.
     */
    public Integer getCounter() {
        return counter;
    }
    public Integer getMusicPath() {
        return musicpath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongStats> CREATOR
            = new Parcelable.Creator<SongStats>() {
        public SongStats createFromParcel(Parcel in) {
            return new SongStats(in);
        }

        public SongStats[] newArray(int size) {
            return new SongStats[size];
        }
    };

    protected SongStats(Parcel in) {
    }
}
