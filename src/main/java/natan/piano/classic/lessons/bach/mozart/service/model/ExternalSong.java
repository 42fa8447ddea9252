/*
 * Holds a song's title, modification time and integer id, marked with Gson's @Expose, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must handle the fields in the same order.
 */
package natan.piano.classic.lessons.bach.mozart.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class ExternalSong implements Parcelable {

    @Expose
    String title;
    @Expose
    Date modificationTime;
    @Expose
    Integer id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeValue is used rather than a primitive writer, so a null date or id survives the
        // round trip, and readValue casts it back.
        dest.writeValue(modificationTime);
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExternalSong> CREATOR
            = new Parcelable.Creator<ExternalSong>() {
        public ExternalSong createFromParcel(Parcel in) {
            return new ExternalSong(in);
        }

        public ExternalSong[] newArray(int size) {
            return new ExternalSong[size];
        }
    };

    public String getTitle() {
        return title;
    }

    protected ExternalSong(Parcel in) {
        title = in.readString();
        modificationTime = (Date) in.readValue(Date.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getPageId() {
        return id;
    }
}
