/*
 * Holds a comment author's id, name, icon and level, and can copy them into a UserInfoLiteEntity,
 * which has the same four fields and the same parcel layout.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/** The author of a comment or reply. */
@Keep
public class UserInfoEntity implements Parcelable, Serializable {
    public String uid;
    public String uname;
    public String icon;
    public int userLevel;

    public UserInfoEntity() {
    }

    /**
     * Copies each of the four fields by plain assignment into a new lite object. Changing this
     * object's fields afterwards leaves the copy as it was.
     */
    public UserInfoLiteEntity convertUserInfoLiteEntity() {
        UserInfoLiteEntity lite = new UserInfoLiteEntity();
        lite.uid = uid;
        lite.uname = uname;
        lite.icon = icon;
        lite.userLevel = userLevel;
        return lite;
    }

    /**
     * Reads uid, uname and icon, then userLevel, which is the order writeToParcel writes them;
     * both methods must change together.
     */
    protected UserInfoEntity(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.icon = in.readString();
        this.userLevel = in.readInt();
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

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
