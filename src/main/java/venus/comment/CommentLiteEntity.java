/*
 * A reduced comment record holding the text, counters, author, time and id, which can be sent in a
 * Parcel. CommentsEntity.convertCommentLiteEntity builds one from a full comment.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommentLiteEntity implements Parcelable, Serializable {
    public String content;
    public CounterListEntity counterList;
    public UserInfoLiteEntity userInfo;
    public String addTime;
    public String contentId;

    public CommentLiteEntity() {
    }

    /**
     * Returns "0" rather than null when no time was set, so callers always get a string. Copies
     * made by convertCommentLiteEntity leave addTime unset, so they report "0".
     */
    public String getAddTime() {
        if (addTime == null) {
            return "0";
        }
        return addTime;
    }

    /**
     * Reads in the order writeToParcel writes: userInfo, content, counterList, contentId, addTime.
     * This is not the field declaration order, and read and write must stay matched.
     */
    protected CommentLiteEntity(Parcel in) {
        this.userInfo = in.readParcelable(UserInfoLiteEntity.class.getClassLoader());
        this.content = in.readString();
        this.counterList = in.readParcelable(CounterListEntity.class.getClassLoader());
        this.contentId = in.readString();
        this.addTime = in.readString();
    }

    public static final Creator<CommentLiteEntity> CREATOR = new Creator<CommentLiteEntity>() {
        public CommentLiteEntity createFromParcel(Parcel source) {return new CommentLiteEntity(source);}

        public CommentLiteEntity[] newArray(int size) {return new CommentLiteEntity[size];}
    };

    /**
     * Static accessor that returns the same CREATOR instance used for unparcelling.
     */
    public static Parcelable.Creator<CommentLiteEntity> getCREATOR() {
        return CREATOR;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.userInfo, flags);
        parcel.writeString(this.content);
        parcel.writeParcelable(this.counterList, flags);
        parcel.writeString(this.contentId);
        parcel.writeString(addTime);
    }
}
