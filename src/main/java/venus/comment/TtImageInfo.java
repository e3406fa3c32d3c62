/*
 * Carries one comment image between Android components as a Parcel, and through Java
 * serialization. The Parcel constructor and writeToParcel must keep the same field order.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** An image of a comment: its full and thumbnail addresses and the thumbnail's size. */
@Keep
public class TtImageInfo implements Parcelable, Serializable {
    public String url;
    public String urlHq;
    public String thumbURL;
    public int thumbWidth;
    public int thumbHeight;
    /** Set for an image that is only on this device yet (a "false write"). */
    public boolean faseWrite;

    public TtImageInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to only one
     * of the two methods shifts every later read onto the wrong value.
     */
    protected TtImageInfo(Parcel in) {
        this.url = in.readString();
        this.urlHq = in.readString();
        this.thumbURL = in.readString();
        this.thumbWidth = in.readInt();
        this.thumbHeight = in.readInt();
        // The flag travels as one byte: it is written as 1 or 0, and any nonzero byte reads back
        // as true.
        this.faseWrite = in.readByte() != 0;
    }

    public static final Creator<TtImageInfo> CREATOR = new Creator<TtImageInfo>() {
        public TtImageInfo createFromParcel(Parcel source) {
            return new TtImageInfo(source);
        }

        public TtImageInfo[] newArray(int size) {
            return new TtImageInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.urlHq);
        dest.writeString(this.thumbURL);
        dest.writeInt(this.thumbWidth);
        dest.writeInt(this.thumbHeight);
        dest.writeByte(this.faseWrite ? (byte) 1 : (byte) 0);
    }
}
