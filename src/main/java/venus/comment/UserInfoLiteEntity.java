/*
 * Carries a lite comment's author (id, name, icon and level) as a Parcel or a serialized object.
 * Its fields and parcel layout match UserInfoEntity, which can build one of these.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** The author of a lite comment. */
@Keep
public class UserInfoLiteEntity implements Parcelable, Serializable {
    public String uid;
    public String uname;
    public String icon;
    public int userLevel;

    public UserInfoLiteEntity() {
    }

    /**
     * The order here must match writeToParcel: three strings first, then the level as an int.
     */
    protected UserInfoLiteEntity(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.icon = in.readString();
        this.userLevel = in.readInt();
    }

    public static final Creator<UserInfoLiteEntity> CREATOR = new Creator<UserInfoLiteEntity>() {
        public UserInfoLiteEntity createFromParcel(Parcel source) {
            return new UserInfoLiteEntity(source);
        }

        public UserInfoLiteEntity[] newArray(int size) {
            return new UserInfoLiteEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.icon);
        dest.writeInt(this.userLevel);
    }
}
