/*
 * Wraps one Gson-exposed song string as a Parcelable: writeToParcel writes that string, and the
 * Parcel constructor, reached through CREATOR, reads it back.
 */
package natan.piano.classic.lessons.bach.mozart.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongToEncode implements Parcelable {
    @Expose
    String song;

    public String getSong() {
        return song;
    }

    protected SongToEncode(Parcel in) {
        // readString gives null when null was written, so getSong can return null.
        song = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(song);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongToEncode> CREATOR = new Creator<SongToEncode>() {
        @Override
        public SongToEncode createFromParcel(Parcel in) {
            return new SongToEncode(in);
        }

        @Override
        public SongToEncode[] newArray(int size) {
            return new SongToEncode[size];
        }
    };
}
