/*
 * Carries a mark through a Parcel. writeToParcel writes the time and then the title, and CREATOR
 * rebuilds a PointItem with the Parcel constructor.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mark in a recording: its time in ms and its title. PointItemParser stores it as a marshalled
 * Parcel.
 */
public class PointItem implements Parcelable {
    public long point;
    public String title;

    public PointItem(long point, String title) {
        this.point = point;
        this.title = title;
    }

    public PointItem(Parcel in) {
        // Reads in the same order that writeToParcel writes; changing either side alone garbles
        // every mark already stored.
        point = in.readLong();
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(point);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable for rebuilding single marks and typed arrays of them.
     */
    public static final Creator<PointItem> CREATOR = new Creator<PointItem>() {
        @Override
        public PointItem createFromParcel(Parcel in) {
            return new PointItem(in);
        }

        @Override
        public PointItem[] newArray(int size) {
            return new PointItem[size];
        }
    };
}
