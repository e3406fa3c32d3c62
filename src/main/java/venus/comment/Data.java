/*
 * Holds one text, desc, and carries it through a Parcel or through Java serialization.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** The result of deleting a comment: the text to show. */
@Keep
public class Data implements Parcelable, Serializable {
    public String desc;

    public Data() {
    }

    protected Data(Parcel in) {
        // Reads back writeToParcel's single string, and a null desc is written and read back as
        // null.
        this.desc = in.readString();
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        public Data createFromParcel(Parcel source) {
            return new Data(source);
        }

        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
    }
}
