/*
 * A single reply under a comment, with author, counts, images and reply-target details, which can
 * be sent as a Parcel and is serializable. Only the id, text, counters, author, target and image
 * fields travel through the Parcel. Flags such as isComment, falseWriting and sendType, and the
 * fold, at-name and image-item fields, keep their defaults after a round trip.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import venus.ImageItemEntity;

@Keep
public class ReplyListEntity implements Parcelable, Serializable {
    public String id;
    public String content;
    public int addTime;
    public UserInfoEntity userInfo;
    public boolean firstReply;
    public Object levelName;
    public String mainContentId;
    public String replyId;
    public int appId;
    public int likes;
    public int replyCount;
    public int hot;
    public int floor;
    public List<TtImageInfo> ttImageInfos;
    public int wait;
    public boolean agree;
    public int level;
    public Object replySource;
    public Object userIdentity;
    public long replyUid;
    public String repliedUid;
    public String repliedUname;
    public int status;
    public ImageItemEntity imageItem;
    public Object audioInfo;

    public boolean falseWriting;
    public boolean photoUploadError;
    public int sendType;
    public HashMap<String, String> atNickNameUids;
    public String contentid;
    /**
     * Initialised at declaration, so both constructors, including the Parcel one, start with a
     * fresh non-null FoldInfo.
     */
    public FoldInfo foldInfo = new FoldInfo();

    /**
     * True when the image list exists and has at least one entry. A null or empty list gives
     * false.
     */
    public boolean hasImage() {
        return null != ttImageInfos && ttImageInfos.size() > 0;
    }

    public boolean isComment;

    /**
     * The read order mirrors writeToParcel exactly. Reordering one side alone shifts every later
     * value.
     */
    protected ReplyListEntity(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.addTime = in.readInt();
        this.userInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.mainContentId = in.readString();
        this.replyId = in.readString();
        this.appId = in.readInt();
        this.likes = in.readInt();
        this.replyCount = in.readInt();
        this.hot = in.readInt();
        this.floor = in.readInt();
        this.wait = in.readInt();
        // agree is stored as a byte, 1 for true and 0 for false.
        this.agree = in.readByte() != 0;
        this.level = in.readInt();
        // replyUid is a long written with writeLong, while repliedUid is a string. Each read must
        // keep the matching type.
        this.replyUid = in.readLong();
        this.repliedUid = in.readString();
        this.repliedUname = in.readString();
        this.status = in.readInt();
        this.ttImageInfos = in.createTypedArrayList(TtImageInfo.CREATOR);
    }

    public static final transient Creator<ReplyListEntity> CREATOR = new Creator<ReplyListEntity>() {
        public ReplyListEntity createFromParcel(Parcel source) {
            return new ReplyListEntity(source);
        }

        public ReplyListEntity[] newArray(int size) {
            return new ReplyListEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.addTime);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.mainContentId);
        dest.writeString(this.replyId);
        dest.writeInt(this.appId);
        dest.writeInt(this.likes);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.hot);
        dest.writeInt(this.floor);
        dest.writeInt(this.wait);
        dest.writeByte(this.agree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
        dest.writeLong(this.replyUid);
        dest.writeString(this.repliedUid);
        dest.writeString(this.repliedUname);
        dest.writeInt(this.status);
        // A null ttImageInfos list is written as such and read back as null by
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.ttImageInfos);
    }

    public ReplyListEntity() {
    }
}
