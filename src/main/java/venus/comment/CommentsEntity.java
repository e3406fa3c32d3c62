/*
 * A full comment record for a content item, with author, counters, media, replies and vote data.
 * It can move between components as a Parcel, where only a subset of its fields travels, and it
 * can be reduced to a CommentLiteEntity for lighter use. hasImage gives a null-safe check on the
 * attached image list.
 */
package venus.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CommentsEntity implements Parcelable, Serializable, VoteContent {

    public ResourceInfoEntity resourceInfo;
    public String filmInfo;
    public int type;
    public String contentId;
    public String title;
    public CounterListEntity counterList;
    public String relatedStar;
    public UserInfoEntity userInfo;
    public String starInfo;
    public String keywords;
    public int status;
    public int wait;
    public SourceInfoEntity sourceInfo;
    public String content;
    public int playTime;
    public int floor;
    public int replyContentId;
    public String customExt;
    public String voiceUrl;
    public int hot;
    public double appScore;
    public int addTime;
    public boolean agree;//用于标识有没有点赞
    public boolean photoUploadError;
    public boolean falseWriting;
    public List<ReplyListEntity> replyList;
    public int commentType;

    public VoteOption voteOption;
    public int topType;
    public int sendType;
    public Object location;
    public Object replySourceComment;
    public Object ecScore;
    public Object highlight;
    public Object ppsResourceInfo;
    public Object targetInfo;
    public Object ugcVideoInfo;
    public Object voteDetail;
    public Object voteInfo;
    public Object atNickNameUids;

    /**
     * Copies content, counterList and contentId, and converts userInfo through
     * convertUserInfoLiteEntity, so userInfo must be non-null here. addTime is not copied, so the
     * result's getAddTime returns "0". counterList is shared by reference, not cloned.
     */
    public CommentLiteEntity convertCommentLiteEntity() {
        CommentLiteEntity mCommentLiteEntity = new CommentLiteEntity();
        mCommentLiteEntity.content = content;
        mCommentLiteEntity.counterList = counterList;
        mCommentLiteEntity.userInfo = userInfo.convertUserInfoLiteEntity();
        mCommentLiteEntity.contentId = contentId;
        return mCommentLiteEntity;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Fields absent from that
     * sequence are left at their Java defaults after a round trip. These include the vote,
     * location, top and send fields, photoUploadError and falseWriting.
     */
    protected CommentsEntity(Parcel in) {
        this.resourceInfo = in.readParcelable(ResourceInfoEntity.class.getClassLoader());
        this.filmInfo = in.readString();
        this.type = in.readInt();
        this.contentId = in.readString();
        this.title = in.readString();
        this.counterList = in.readParcelable(CounterListEntity.class.getClassLoader());
        this.relatedStar = in.readString();
        this.userInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.starInfo = in.readString();
        this.keywords = in.readString();
        this.status = in.readInt();
        this.wait = in.readInt();
        this.sourceInfo = in.readParcelable(SourceInfoEntity.class.getClassLoader());
        this.content = in.readString();
        this.playTime = in.readInt();
        this.floor = in.readInt();
        this.replyContentId = in.readInt();
        this.customExt = in.readString();
        this.voiceUrl = in.readString();
        this.hot = in.readInt();
        this.appScore = in.readDouble();
        this.addTime = in.readInt();
        // agree travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        this.agree = in.readByte() != 0;
        this.replyList = in.createTypedArrayList(ReplyListEntity.CREATOR);
        this.commentType = in.readInt();
    }

    /**
     * True only when resourceInfo and its ttImageInfos list both exist and the list holds at least
     * one entry. An empty list gives false.
     */
    public boolean hasImage() {
        return null != this .resourceInfo
                && null != this.resourceInfo.ttImageInfos
                && this.resourceInfo.ttImageInfos.size() > 0
                ;
    }

    public static final transient Creator<CommentsEntity> CREATOR = new Creator<CommentsEntity>() {
        public CommentsEntity createFromParcel(Parcel source) {
            return new CommentsEntity(source);
        }

        public CommentsEntity[] newArray(int size) {
            return new CommentsEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor. Otherwise
     * every later value is read from the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.resourceInfo, flags);
        dest.writeString(this.filmInfo);
        dest.writeInt(this.type);
        dest.writeString(this.contentId);
        dest.writeString(this.title);
        dest.writeParcelable(this.counterList, flags);
        dest.writeString(this.relatedStar);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.starInfo);
        dest.writeString(this.keywords);
        dest.writeInt(this.status);
        dest.writeInt(this.wait);
        dest.writeParcelable(this.sourceInfo, flags);
        dest.writeString(this.content);
        dest.writeInt(this.playTime);
        dest.writeInt(this.floor);
        dest.writeInt(this.replyContentId);
        dest.writeString(this.customExt);
        dest.writeString(this.voiceUrl);
        dest.writeInt(this.hot);
        dest.writeDouble(this.appScore);
        dest.writeInt(this.addTime);
        dest.writeByte(this.agree ? (byte) 1 : (byte) 0);
        // writeTypedList accepts a null list, and createTypedArrayList then returns null on the
        // reading side, so replyList keeps the difference between null and empty across the trip.
        dest.writeTypedList(this.replyList);
        dest.writeInt(this.commentType);
    }

    public CommentsEntity() {

    }
}
