/*
 * An entity with no fields whose parcel form is empty, so it can sit inside Parcelable and
 * Serializable objects.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** Where a comment came from; it carries nothing that the app reads. */
@Keep
public class SourceInfoEntity implements Parcelable, Serializable {

    public SourceInfoEntity() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing. Any field added later needs
     * both sides changed, in the same order.
     */
    protected SourceInfoEntity(Parcel in) {
    }

    public static final Creator<SourceInfoEntity> CREATOR = new Creator<SourceInfoEntity>() {
        public SourceInfoEntity createFromParcel(Parcel source) {
            return new SourceInfoEntity(source);
        }

        public SourceInfoEntity[] newArray(int size) {
            return new SourceInfoEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
