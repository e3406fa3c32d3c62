/*
 * Carries one comment and the data shown with it: author and profile fields, counts, status flags,
 * attached audio, media and star info, the comment it replies to, and a nested reply list. It
 * moves between Android components by parceling. The Parcel constructor and writeToParcel must
 * list their fields in the same order, so both have to change together. The replied comment and
 * the replies are parceled through this same class, which writes and reads a comment tree
 * recursively. In collections, equals and hashCode make contentid alone the identity of a comment.
 */
package com.iqiyi.paopao.middlecommon.components.feedcollection;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.paopao.middlecommon.components.star.StarUserInfoEntity;
import com.iqiyi.paopao.middlecommon.entity.AudioEntity;
import com.iqiyi.paopao.middlecommon.entity.MediaEntity;

import java.util.ArrayList;

public class CommentEntity implements Parcelable {
    String mExtDesc;
    String mStarName;
    String mStarIcon;
    String mExtName;
    String mExtIcon;
    String mExtProfileUrl;
    public String mPendantPictureUrl;
    int agreeCount;
    long addTime;
    String content;
    boolean hasAgree;
    long contentid;
    int level;
    boolean isUserShutUp;
    long uid;
    String uname;
    String icon;
    long mExtUid;
    /**
     * 对应身份信息
     */
    public int identity;
    public String identityIcon;
    String location;
    long shape;
    long mHostId;
    public boolean fake;
    /**
     * Parceled as a nested CommentEntity together with its class name. A null value is written as
     * null and read back as null.
     */
    CommentEntity mRepliedComment;
    int status;
    String mBigVUserDesc;
    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR holds null here.
     */
    String mCategory;
    boolean mExtSubAccount;
    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR holds 0 here.
     */
    int version;
    /**
     * 是否是达人
     */
    int KOL;
    MediaEntity mediaEntity;
    /**
     * 音乐实体
     */
    AudioEntity audioEntity;


    int starAction;
    /**
     * 明星UserInfo实体
     */
    StarUserInfoEntity starUserInfoEntity;
    String mem;
    String levelName;

    /**
     * Neither this field nor mPkSupportId below is written to the parcel, so both come back as
     * null and 0 after a round trip.
     */
    String mPageId;
    /**
     * PK 应援 选项 Id
     */
    int mPkSupportId;
    /**
     * 勋章信息
     */
    String medalIconUrl;
    boolean isMaster;
    boolean isAdministrator;

    /**
     * 用于标识当前评论是否是楼主评论
     */
    boolean isFeedOwner;
    /**
     * 用于标记当前评论的位置
     */
    int mItemPosition;


    int isVip;
    /**
     * Parceled as a byte after fake. getIsOwner and setIsOwner read and write it.
     */
    boolean isOwner = false;

    /**
     * 是否是匿名评论
     */
    private boolean mIsAnonymous;

    public boolean isAnonymous() {
        return mIsAnonymous;
    }

    public void setAnonymous(boolean isAnonymous) {
        this.mIsAnonymous = isAnonymous;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }


    /**
     * 楼层数
     */
    long floor = -1;
    /**
     * 热点评论
     */
    boolean isHot = false;

    /**
     * 回复列表
     */
    ArrayList<CommentEntity> replies;
    /**
     * Stored and parceled separately from the replies list and never computed from it. It can
     * therefore differ from replies.size(), for example when only some replies have been loaded
     * into the list.
     */
    int replyCount;


    /**
     * Leaves floor at -1, isHot and isOwner false, every reference field null, including replies,
     * and every other number 0.
     */
    public CommentEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes. For example, mExtUid is the first long after
     * six strings, so inserting a string before it on only one side makes the other side misread
     * it and every field after it.
     */
    public CommentEntity(Parcel in) {
        mExtDesc = in.readString();
        mStarName = in.readString();
        mStarIcon = in.readString();
        mExtName = in.readString();
        mExtIcon = in.readString();
        mExtProfileUrl = in.readString();
        mExtUid = in.readLong();
        mExtSubAccount = in.readByte() != 0;
        content = in.readString();
        addTime = in.readLong();
        uname = in.readString();
        icon = in.readString();
        location = in.readString();
        contentid = in.readLong();
        uid = in.readLong();
        isVip = in.readInt();
        fake = in.readByte() != 0;
        isOwner = in.readByte() != 0;
        mBigVUserDesc = in.readString();
        mItemPosition = in.readInt();
        status = in.readInt();
        // Resolves the nested object's written class name with this class's loader. A null written
        // by writeParcelable comes back as null.
        mRepliedComment = in.readParcelable(CommentEntity.class.getClassLoader());
        replyCount = in.readInt();
        // Uses this class's own CREATOR, so each reply is rebuilt with this same constructor and
        // recursion follows the depth of the written tree. A list written as null (length -1)
        // comes back null.
        replies = in.createTypedArrayList(CREATOR);
        floor = in.readLong();
        isHot = in.readByte() != 0;

        agreeCount = in.readInt();
        hasAgree = in.readByte() != 0;
        // Like starUserInfoEntity and mediaEntity below, this uses the field type's own class
        // loader to rebuild the nested Parcelable.
        audioEntity = in.readParcelable(AudioEntity.class.getClassLoader());

        isUserShutUp = in.readByte() != 0;
        starAction = in.readInt();
        starUserInfoEntity = in.readParcelable(StarUserInfoEntity.class.getClassLoader());
        mPendantPictureUrl = in.readString();
        KOL = in.readInt();
        mediaEntity = in.readParcelable(MediaEntity.class.getClassLoader());
        shape = in.readLong();
        mHostId = in.readLong();
        identity = in.readInt();
        identityIcon = in.readString();

        level = in.readInt();
        levelName = in.readString();
        medalIconUrl = in.readString();
        isMaster = in.readByte() != 0;
        isAdministrator = in.readByte() != 0;
        isFeedOwner = in.readByte() != 0;


        mem = in.readString();
        // This is the last value on both sides. Appending new fields here and at the end of
        // writeToParcel keeps the two orders aligned.
        mIsAnonymous = in.readByte() != 0;
    }


    public static Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel in) {
            return new CommentEntity(in);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };

    /**
     * 增量更新点赞数
     */
    public void agreeCountdelta(int step) {
        // Applies the change without bounds. For example, agreeCount 5 with step -1 becomes 4, and
        // step -6 would give -1. setHasAgree is a separate call, so the two must be kept
        // consistent by the caller.
        agreeCount += step;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of a subclass is never equal to a plain
        // CommentEntity, even with the same contentid.
        if (o == null || getClass() != o.getClass()) return false;

        CommentEntity that = (CommentEntity) o;

        // Equality depends only on contentid. Two instances with different content, authors or
        // counts are equal when their ids match, so list contains, indexOf and remove treat them
        // as the same comment.
        return contentid == that.contentid;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits as Long.hashCode does. For example, contentid
        // 0x100000002 gives high word 1 XOR low word 2 = 3. Equal ids always give equal hashes,
        // which matches equals.
        return (int) (contentid ^ (contentid >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes in the order the Parcel constructor reads. Each nested Parcelable receives the
        // same flags value i.
        parcel.writeString(mExtDesc);
        parcel.writeString(mStarName);
        parcel.writeString(mStarIcon);
        parcel.writeString(mExtName);
        parcel.writeString(mExtIcon);
        parcel.writeString(mExtProfileUrl);
        parcel.writeLong(mExtUid);
        parcel.writeByte((byte) (mExtSubAccount ? 1 : 0));
        parcel.writeString(content);
        parcel.writeLong(addTime);
        parcel.writeString(uname);
        parcel.writeString(icon);
        parcel.writeString(location);
        parcel.writeLong(contentid);
        parcel.writeLong(uid);
        parcel.writeInt(isVip);
        parcel.writeByte((byte) (fake ? 1 : 0));
        parcel.writeByte((byte) (isOwner ? 1 : 0));
        parcel.writeString(mBigVUserDesc);
        parcel.writeInt(mItemPosition);
        parcel.writeInt(status);
        // Writes the nested comment's class name and then its own writeToParcel output, so a reply
        // chain is written recursively.
        parcel.writeParcelable(mRepliedComment, i);
        parcel.writeInt(replyCount);
        // Writes each reply through its own writeToParcel. A null list is written as -1, so
        // replyCount, written just before, is unaffected by it.
        parcel.writeTypedList(replies);
        parcel.writeLong(floor);
        parcel.writeByte((byte) (isHot ? 1 : 0));
        parcel.writeInt(agreeCount);
        parcel.writeByte((byte) (hasAgree ? 1 : 0));
        parcel.writeParcelable(audioEntity, i);

        parcel.writeByte((byte) (isUserShutUp ? 1 : 0));
        parcel.writeInt(starAction);
        // The cast lets writeParcelable accept the field, and the constructor reads it back with
        // StarUserInfoEntity's class loader.
        parcel.writeParcelable((Parcelable) starUserInfoEntity, i);
        parcel.writeString(mPendantPictureUrl);
        parcel.writeInt(KOL);
        parcel.writeParcelable(mediaEntity, i);
        parcel.writeLong(shape);
        parcel.writeLong(mHostId);
        parcel.writeInt(identity);
        parcel.writeString(identityIcon);

        parcel.writeInt(level);
        parcel.writeString(levelName);
        parcel.writeString(medalIconUrl);
        parcel.writeByte((byte) (isMaster ? 1 : 0));
        parcel.writeByte((byte) (isAdministrator ? 1 : 0));
        parcel.writeByte((byte) (isFeedOwner ? 1 : 0));
        // The byte after mem is the anonymity flag, matching the last two reads in the
        // constructor.
        parcel.writeString(mem);
        parcel.writeByte((byte) (mIsAnonymous ? 1 : 0));
    }

    public void setHasAgree(boolean hasAgree) {
        this.hasAgree = hasAgree;
    }


    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }


    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getFloor() {
        return floor;
    }

    public void setFloor(long floor) {
        this.floor = floor;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean getIsHot() {
        return isHot;
    }

    public boolean getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isFeedOwner() {
        return isFeedOwner;
    }

    public void setFeedOwner(boolean feedOwner) {
        this.isFeedOwner = feedOwner;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setContentid(long contentid) {
        this.contentid = contentid;
    }

    public long getContentid() {
        return contentid;
    }

    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * Reflects only what setHasAgree or parceling stored. agreeCountdelta does not touch it.
     */
    public boolean hasAgree() {
        return hasAgree;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.mItemPosition = itemPosition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CommentEntity getRepliedComment() {
        // The same object that was set or unparceled, not a copy.
        return mRepliedComment;
    }

    public void setRepliedComment(CommentEntity repliedComment) {
        this.mRepliedComment = repliedComment;
    }

    public AudioEntity getAudioEntity() {
        return audioEntity;
    }

    public void setAudioEntity(AudioEntity audioEntity) {
        this.audioEntity = audioEntity;
    }

    public String getBigVuserDesc() {
        return mBigVUserDesc;
    }

    public void setBigVuserDesc(String bigVUserDesc) {
        this.mBigVUserDesc = bigVUserDesc;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getExtDesc() {
        return mExtDesc;
    }

    public void setExtDesc(String extDesc) {
        this.mExtDesc = extDesc;
    }

    public String getExtIcon() {
        return mExtIcon;
    }

    public void setExtIcon(String extIcon) {
        this.mExtIcon = extIcon;
    }

    public String getExtName() {
        return mExtName;
    }

    public void setExtName(String extName) {
        this.mExtName = extName;
    }

    public String getExtProfileUrl() {
        return mExtProfileUrl;
    }

    public void setExtProfileUrl(String extProfileUrl) {
        this.mExtProfileUrl = extProfileUrl;
    }

    public long getExtUid() {
        return mExtUid;
    }

    public void setExtUid(long extUid) {
        this.mExtUid = extUid;
    }

    public boolean isExtSubAccount() {
        return mExtSubAccount;
    }

    public void setExtSubAccount(boolean extSubAccount) {
        this.mExtSubAccount = extSubAccount;
    }

    public long getHostId() {
        return mHostId;
    }

    public void setHostId(long hostId) {
        this.mHostId = hostId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIdentityIcon() {
        return identityIcon;
    }

    public void setIdentityIcon(String identityIcon) {
        this.identityIcon = identityIcon;
    }

    public int getKOL() {
        return KOL;
    }

    public void setKOL(int kol) {
        KOL = kol;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public MediaEntity getMediaEntity() {
        return mediaEntity;
    }

    public void setMediaEntity(MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public int getPkSupportId() {
        return mPkSupportId;
    }

    public void setPkSupportId(int pkSupportId) {
        this.mPkSupportId = pkSupportId;
    }

    public ArrayList<CommentEntity> getReplies() {
        // Returns the stored list itself, so changes made by the caller change this comment's
        // replies. It can be null after setReplies(null), from the default constructor, or after
        // unparceling a null list.
        return replies;
    }

    public void setReplies(ArrayList<CommentEntity> replies) {
        // Keeps the caller's list reference, and replyCount is not updated to match.
        this.replies = replies;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getStarAction() {
        return starAction;
    }

    public void setStarAction(int starAction) {
        this.starAction = starAction;
    }

    public String getStarIcon() {
        return mStarIcon;
    }

    public void setStarIcon(String starIcon) {
        this.mStarIcon = starIcon;
    }

    public String getStarName() {
        return mStarName;
    }

    public void setStarName(String starName) {
        this.mStarName = starName;
    }

    public StarUserInfoEntity getStarUserInfoEntity() {
        return starUserInfoEntity;
    }

    public void setStarUserInfoEntity(StarUserInfoEntity starUserInfoEntity) {
        this.starUserInfoEntity = starUserInfoEntity;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getshape() {
        return shape;
    }

    public void setShape(long shape) {
        this.shape = shape;
    }

    public boolean isAdministrator() {
        return isAdministrator;
    }

    public void setIsAdministrator(boolean isAdministrator) {
        this.isAdministrator = isAdministrator;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    /**
     * 热点评论且 starAction 为 2 并带有明星信息时为明星点赞模式
     */
    public boolean isStarPraiseMode() {
        // Reads isHot through getIsHot(). A starAction other than 2, or a null starUserInfoEntity,
        // gives false even for a hot comment, and starAction 2 with star info gives false when
        // isHot is false.
        return starAction == 2 && starUserInfoEntity != null && getIsHot();
    }

    public boolean isUserShutUp() {
        return isUserShutUp;
    }

    public void setUserShutUp(boolean userShutUp) {
        this.isUserShutUp = userShutUp;
    }

}
