/*
 * Holds a list of image infos and carries it in a Parcel by handing each item to TtImageInfo's own
 * parcel code.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** The images attached to a comment. */
@Keep
public class ResourceInfoEntity implements Parcelable, Serializable {
    public List<TtImageInfo> ttImageInfos;

    public ResourceInfoEntity() {
    }

    protected ResourceInfoEntity(Parcel in) {
        // Rebuilds the list with TtImageInfo.CREATOR, the reverse of writeTypedList. A null list
        // comes back null, and an empty list comes back empty.
        this.ttImageInfos = in.createTypedArrayList(TtImageInfo.CREATOR);
    }

    public static final Creator<ResourceInfoEntity> CREATOR = new Creator<ResourceInfoEntity>() {
        public ResourceInfoEntity createFromParcel(Parcel source) {
            return new ResourceInfoEntity(source);
        }

        public ResourceInfoEntity[] newArray(int size) {
            return new ResourceInfoEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.ttImageInfos);
    }
}
