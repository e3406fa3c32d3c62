/*
 * Holds the result of a comment-delete request, a code string plus a Data payload, and can move
 * between Android components as a Parcel or go through Java serialization.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommentDeleteEntity implements Parcelable, Serializable {
    public String code;
    public Data data;

    public CommentDeleteEntity() {
    }

    protected CommentDeleteEntity(Parcel in) {
        this.code = in.readString();
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<CommentDeleteEntity> CREATOR = new Creator<CommentDeleteEntity>() {
        public CommentDeleteEntity createFromParcel(Parcel source) {
            return new CommentDeleteEntity(source);
        }

        public CommentDeleteEntity[] newArray(int size) {
            return new CommentDeleteEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes code first and then data. The Parcel constructor reads them back in that same order,
     * so both sides must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeParcelable(this.data, flags);
    }
}
