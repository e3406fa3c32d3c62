/*
 * Holds a comment's like and reply counts, which can travel in a Parcel or through Java
 * serialization.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** The counts of a comment. */
@Keep
public class CounterListEntity implements Parcelable, Serializable {
    public int likes;
    public int replycount;

    public CounterListEntity() {
    }

    /**
     * Reads the two ints in the same order that writeToParcel writes them. A field added to one
     * must be added to the other in the same place.
     */
    protected CounterListEntity(Parcel in) {
        this.likes = in.readInt();
        this.replycount = in.readInt();
    }

    public static final Creator<CounterListEntity> CREATOR = new Creator<CounterListEntity>() {
        public CounterListEntity createFromParcel(Parcel source) {
            return new CounterListEntity(source);
        }

        public CounterListEntity[] newArray(int size) {
            return new CounterListEntity[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.likes);
        dest.writeInt(this.replycount);
    }
}
