/*
 * Holds the data the video player needs for one item: ids, urls, title, duration, feed state,
 * sizes, error info and how playback was started. It is an Android Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Fields that are never set keep their declared defaults, some of
 * which are -1 or 2. The setters overwrite values with no checks.
 */
package com.iqiyi.paopao.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
    全是视频播放相关信息
 */
public class PlayerDataEntity implements Parcelable {

    /**
     * Corner-mark bits for mFeedFlag. Each is a distinct power of two, so they combine with OR:
     * TOP | RE gives 1 | 4 = 5, and a test such as (flag & FEED_FLAG_RE) != 0 picks one bit back
     * out.
     */
    public static int FEED_FLAG_TOP = 1;
    public static int FEED_FLAG_JING = 1 << 1;
    public static int FEED_FLAG_RE = 1 << 2;

    /**
     * Texts meant for mStartType. isAutoPlay compares against a literal with the same text as
     * START_TYPE_AUTO rather than reading this field. The default of mStartType is the same text
     * as START_TYPE_MANUAL.
     */
    public static String START_TYPE_AUTO = "start_type_auto";
    public static String START_TYPE_MANUAL = "start_type_manual";

    /**
     * Source-only marker annotation with no members. It tags the start-type field, getter and
     * setter parameter but restricts no values at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface START_TYPE {
    }

    /**
     * Factory Android uses to rebuild instances from a Parcel. createFromParcel and newArray only
     * forward to the two helpers, which call the Parcel constructor or allocate an array of the
     * requested size with null slots.
     */
    public static Creator<PlayerDataEntity> CREATOR = new Creator<PlayerDataEntity>() {

        public PlayerDataEntity createEntity(Parcel in) {
            return new PlayerDataEntity(in);
        }

        public PlayerDataEntity[] createEntityArray(int size) {
            return new PlayerDataEntity[size];
        }

        @Override
        public PlayerDataEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public PlayerDataEntity[] newArray(int size) {
            return createEntityArray(size);
        }
    };

    long mTvId;                       //视频ID
    long mAlbumId;                    //所属合集ID
    String mVideoUrl;                 //视频地址
    String mVideoThumbnailUrl;        //缩略图地址
    String mVideoFirstFrameUrl;       //第一帧地址
    int mVideoDuration;               //视频时长
    long mVideoHotDegree;             //视频热度
    String mVideoTitle;               //标题
    String mVideoResolution;         //分辨率
    String mFeedLocalSightUrl;        //本地视频url
    String mErrorMsg;                 //播放失败错误信息

    long mFeedId;                     //视频所在的Feed ID
    int mFeedFlag;                    //视频的角标信息,0:无,1:置顶,2:精,4:热
    boolean isFeedAgreed;             //该Feed是否已点赞
    int mFeedStatus = 2;           //Feed状态

    boolean mIsFan;

    long mFromFeedId = -1;            //播放器开始的fromFeedId

    int mStartStatPos = -1;

    int mIsShort;
    /**
     * Several fields here start at -1 instead of Java's 0, so an unset value reads as -1.
     * Parceling carries that -1 across unchanged.
     */
    int mVideoType = -1;              //音视频类型
    int mCType = -1;
    /**
     * A double, so it is written and read with writeDouble/readDouble; a mismatched int or long
     * call would shift every later value.
     */
    double mFluencyDataSize = -1;     //流量播放消费量
    long mH265Size = 0;
    long mH264Size = 0;
    boolean mIsError = false;

    @START_TYPE
    String mStartType = "start_type_manual";

    String mLocalPath; //本地路径

    int mRc;

    int mFromSubtype;
    int mOrder;
    String mYear;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a read without the matching write shifts every later value.
     * Field initializers run before this body, so defaults such as mFeedStatus = 2 are replaced by
     * the parceled values.
     */
    public PlayerDataEntity(Parcel in) {
        mTvId = in.readLong();
        mAlbumId = in.readLong();
        mVideoUrl = in.readString();
        mVideoThumbnailUrl = in.readString();
        mVideoFirstFrameUrl = in.readString();
        mVideoDuration = in.readInt();
        mVideoHotDegree = in.readLong();
        mVideoTitle = in.readString();
        mFeedId = in.readLong();
        mFeedFlag = in.readInt();
        // Booleans travel as one byte. Any non-zero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isFeedAgreed = in.readByte() != 0;
        mFeedStatus = in.readInt();
        mIsFan = in.readByte() != 0;
        mVideoResolution = in.readString();
        mFeedLocalSightUrl = in.readString();
        mVideoType = in.readInt();
        mCType = in.readInt();
        mIsShort = in.readInt();
        mFluencyDataSize = in.readDouble();
        mH265Size = in.readLong();
        mH264Size = in.readLong();
        mErrorMsg = in.readString();
        mIsError = in.readByte() != 0;
        mFromFeedId = in.readLong();
        mLocalPath = in.readString();
        mRc = in.readInt();
        mFromSubtype = in.readInt();
        mOrder = in.readInt();
        mYear = in.readString();
        // Last value in the stream. A new field should be appended after this read, and after
        // writeString(mStartType) in writeToParcel.
        mStartType =in.readString();
    }

    /**
     * Leaves every field at its declared default, to be filled through the setters.
     */
    public PlayerDataEntity() {
    }

    @Override
    public int describeContents() {
        // Only primitives and strings are written, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    public int getCType() {
        return mCType;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getFeedFlag() {
        return mFeedFlag;
    }

    public long getFeedId() {
        return mFeedId;
    }

    public String getFeedLocalSightUrl() {
        return mFeedLocalSightUrl;
    }

    public int getFeedStatus() {
        return mFeedStatus;
    }

    public double getFluencyDataSize() {
        return mFluencyDataSize;
    }

    public long getFromFeedId() {
        return mFromFeedId;
    }

    public int getFromSubtype() {
        return mFromSubtype;
    }

    public long getH264Size() {
        return mH264Size;
    }

    public long getH265Size() {
        return mH265Size;
    }

    public int getIsShort() {
        return mIsShort;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public int getOrder() {
        return mOrder;
    }

    public int getRc() {
        return mRc;
    }

    public int getStartStatPos() {
        return mStartStatPos;
    }

    @START_TYPE
    public String getStartType() {
        return mStartType;
    }

    public long getTvId() {
        return mTvId;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoFirstFrameUrl() {
        return mVideoFirstFrameUrl;
    }

    public long getVideoHotDegree() {
        return mVideoHotDegree;
    }

    public String getVideoResolution() {
        return mVideoResolution;
    }

    public String getVideoThumbnailUrl() {
        return mVideoThumbnailUrl;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getYear() {
        return mYear;
    }

    /**
     * True only for the exact auto text. Null, the manual text or any other string gives false,
     * and calling equals on the literal means a null mStartType cannot throw.
     */
    public boolean isAutoPlay() {
        return "start_type_auto".equals(mStartType);
    }

    public boolean isError() {
        return mIsError;
    }

    public boolean isFan() {
        return mIsFan;
    }

    public boolean isFeedAgreed() {
        return isFeedAgreed;
    }

    public void setAlbumId(long albumId) {
        mAlbumId = albumId;
    }

    public void setCType(int CType) {
        mCType = CType;
    }

    public void setError(boolean error) {
        mIsError = error;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setFan(boolean fan) {
        mIsFan = fan;
    }

    public void setFeedAgreed(boolean feedAgreed) {
        isFeedAgreed = feedAgreed;
    }

    public void setFeedFlag(int feedFlag) {
        mFeedFlag = feedFlag;
    }

    public void setFeedId(long feedId) {
        mFeedId = feedId;
    }

    public void setFeedLocalSightUrl(String mFeedLocalSight) {
        this.mFeedLocalSightUrl = mFeedLocalSight;
    }

    public void setFeedStatus(int feedStatus) {
        mFeedStatus = feedStatus;
    }

    public void setFluencyDataSize(double FluencyDataSize) {
        mFluencyDataSize = FluencyDataSize;
    }

    public void setFromFeedId(long fromFeedId) {
        mFromFeedId = fromFeedId;
    }

    public void setFromSubtype(int fromSubtype) {
        mFromSubtype = fromSubtype;
    }

    public void setH264Size(long h264Size) {
        mH264Size = h264Size;
    }

    public void setH265Size(long h265Size) {
        mH265Size = h265Size;
    }

    /**
     * The argument is stored in mIsShort.
     */
    public void setIsShort(int mIsVtype) {
        this.mIsShort = mIsVtype;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public void setRc(int rc) {
        mRc = rc;
    }

    public void setStartStatPos(int startStatPos) {
        mStartStatPos = startStatPos;
    }

    /**
     * Accepts any string, including null. Only the auto text makes isAutoPlay return true.
     */
    public void setStartType(@START_TYPE String startType) {
        mStartType = startType;
    }

    public void setTvId(long tvId) {
        mTvId = tvId;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
    }

    public void setVideoFirstFrameUrl(String videoFirstFrameUrl) {
        mVideoFirstFrameUrl = videoFirstFrameUrl;
    }

    public void setVideoHotDegree(long videoHotDegree) {
        mVideoHotDegree = videoHotDegree;
    }

    public void setVideoResolution(String videoResolution) {
        this.mVideoResolution = videoResolution;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        mVideoThumbnailUrl = videoThumbnailUrl;
    }

    public void setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setYear(String year) {
        mYear = year;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field, and the types must
        // match too: mVideoDuration as an int, mVideoHotDegree as a long.
        dest.writeLong(mTvId);
        dest.writeLong(mAlbumId);
        // Android's writeString accepts null and readString returns null for it, so unset urls
        // round-trip as null.
        dest.writeString(mVideoUrl);
        dest.writeString(mVideoThumbnailUrl);
        dest.writeString(mVideoFirstFrameUrl);
        dest.writeInt(mVideoDuration);
        dest.writeLong(mVideoHotDegree);
        dest.writeString(mVideoTitle);
        dest.writeLong(mFeedId);
        dest.writeInt(mFeedFlag);
        // true becomes byte 1 and false becomes byte 0.
        dest.writeByte((byte) (isFeedAgreed ? 1 : 0));
        dest.writeInt(mFeedStatus);
        dest.writeByte((byte) (mIsFan ? 1 : 0));
        dest.writeString(mVideoResolution);
        dest.writeString(mFeedLocalSightUrl);
        dest.writeInt(mVideoType);
        dest.writeInt(mCType);
        dest.writeInt(mIsShort);
        dest.writeDouble(mFluencyDataSize);
        dest.writeLong(mH265Size);
        dest.writeLong(mH264Size);
        dest.writeString(mErrorMsg);
        dest.writeByte((byte) (mIsError ? 1 : 0));
        dest.writeLong(mFromFeedId);
        dest.writeString(mLocalPath);
        dest.writeInt(mRc);
        dest.writeInt(mFromSubtype);
        dest.writeInt(mOrder);
        dest.writeString(mYear);
        dest.writeString(mStartType);
    }
}
