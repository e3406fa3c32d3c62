/*
 * Describes one trail item for a detail screen: its title, description, image, category, hold and
 * end times, location strings, star list, counts and a CloudControl object, on top of the id and
 * circle fields inherited from DetailEntity. Instances are filled through setters and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor share one
 * fixed order that also covers the inherited fields. Equality and hashing use only getId(), so two
 * instances with the same id count as the same item in sets and list lookups.
 */
package com.iqiyi.paopao.middlecommon.components.feedcollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.paopao.middlecommon.util.TraceLog;
import com.iqiyi.paopao.middlecommon.components.details.entity.DetailEntity;
import com.iqiyi.paopao.middlecommon.entity.CloudControl;
import com.iqiyi.paopao.middlecommon.entity.StarRankEntity;

import java.util.ArrayList;
import java.util.List;

public class TrailDetailEntity extends DetailEntity implements Parcelable {

    //活动状态
    int mActivityStatus = -1;
    long mStarCircleId;
    String mTitle;
    String mDescription;
    int mCollectionCount;
    String mImageUrl;
    //足迹id
    long mFeedId;
    long mEntityId;
    long mHoldTime;
    long mEndTime;
    String mCategoryName;
    String mCategoryBigIcon;
    String mCategoryTextImage;
    long mQitanId;
    long commentCount;
    //活动明星列表
    List<StarRankEntity> mStarList = new ArrayList<>();
    String mSourceName;

    String mAddress;
    String mProvince;
    String mCity;
    String mLatitude;
    String mLongitude;

    CloudControl mCloudControl;
    /**
     * Leaves mActivityStatus at -1, mStarList as an empty ArrayList and every other field of this
     * class at its Java default of 0 or null.
     */
    public TrailDetailEntity() {

    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses and is false for null, so equals(null) returns false.
        // Every field other than the id is ignored, e.g. two entities that both have id 7 but
        // different titles are equal.
        if (obj instanceof TrailDetailEntity) {
            TrailDetailEntity objItem = ((TrailDetailEntity) obj);
            return getId() == objItem.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed id, so objects that are equal by id also share a hash code;
        // Long.hashCode folds the upper and lower 32 bits of the id together.
        return new Long(getId()).hashCode();
    }

    /**
     * Implicitly runs DetailEntity's no-argument constructor. It then reads this class's own
     * fields first and the inherited ones, mId through mAdminList, last, in the same order
     * writeToParcel writes them. Reordering either side alone misreads every value after the
     * change.
     */
    public TrailDetailEntity(Parcel in) {
        this.mSourceName = in.readString();
        this.mActivityStatus = in.readInt();
        this.mFeedId = in.readLong();
        this.mEntityId = in.readLong();
        this.mStarCircleId = in.readLong();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mCollectionCount = in.readInt();
        this.mImageUrl = in.readString();
        this.mProvince = in.readString();
        this.mCity = in.readString();
        this.mAddress = in.readString();
        this.mLatitude = in.readString();
        this.mLongitude = in.readString();
        this.mHoldTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mCategoryName = in.readString();
        this.mCategoryBigIcon = in.readString();
        this.mCategoryTextImage = in.readString();
        // createTypedArrayList returns null when a null list was written, which replaces the
        // empty-list default, so getStarList can return null after unparcelling.
        this.mStarList = in.createTypedArrayList(StarRankEntity.CREATOR);
        this.mQitanId = in.readLong();
        this.commentCount = in.readLong();
        // Reads the nested CloudControl with that class's own loader; a null written by
        // writeParcelable comes back as null.
        this.mCloudControl = in.readParcelable(CloudControl.class.getClassLoader());
        this.mId = in.readLong();
        this.mCircleId = in.readLong();
        this.mCircleType = in.readInt();
        this.mMasterId = in.readLong();
        this.mStatus = in.readLong();
        // readList appends into an existing list, so a fresh ArrayList is created first; the admin
        // entries are read back with Long's class loader.
        this.mAdminList = new ArrayList<>();
        in.readList(this.mAdminList, Long.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static Creator<TrailDetailEntity> CREATOR = new Creator<TrailDetailEntity>() {
        @Override
        public TrailDetailEntity createFromParcel(Parcel source) {
            return new TrailDetailEntity(source);
        }

        @Override
        public TrailDetailEntity[] newArray(int size) {
            return new TrailDetailEntity[size];
        }
    };

    public long getFeedId() {
        return mFeedId;
    }

    public void setFeedId(long mFeedId) {
        this.mFeedId = mFeedId;
    }

    public long getEntityId() {
        return mEntityId;
    }

    /**
     * Takes a boxed Long and unboxes it on assignment, so passing null throws NullPointerException
     * instead of storing 0.
     */
    public void setEntityId(Long mEntityId) {
        this.mEntityId = mEntityId;
    }

    public long getStarCircleId() {
        return mStarCircleId;
    }

    public void setStarCircleId(long mStarCircleId) {
        this.mStarCircleId = mStarCircleId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public List<StarRankEntity> getStarList() {
        return mStarList;
    }

    public void setStarList(List<StarRankEntity> mStarList) {
        this.mStarList = mStarList;
    }

    public int getCollectionCount() {
        return mCollectionCount;
    }

    public void setCollectionCount(int mCollectionCount) {
        this.mCollectionCount = mCollectionCount;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public long getHoldTime() {
        return mHoldTime;
    }

    public void setHoldTime(long mHold_time) {
        // Logs each incoming hold time through TraceLog before storing it; the stored value is
        // left as given.
        TraceLog.log("hold_time:"+mHold_time);
        this.mHoldTime = mHold_time;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public int getActivityStatus() {
        return mActivityStatus;
    }

    /**
     * Writes mActivityStatus only: despite the parameter name, the inherited mStatus, which is
     * parcelled separately, is not changed.
     */
    public void setActivityStatus(int mStatus) {
        this.mActivityStatus = mStatus;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getCategoryBigIcon() {
        return mCategoryBigIcon;
    }

    public void setCategoryBigIcon(String url) {
        this.mCategoryBigIcon = url;
    }

    public String getCategoryTextImage() {
        return mCategoryTextImage;
    }

    public void setCategoryTextImage(String mCategoryTextImage) {
        this.mCategoryTextImage = mCategoryTextImage;
    }

    public long getQitanId() {
        return mQitanId;
    }

    public void setQitanId(long mQitanId) {
        this.mQitanId = mQitanId;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long mCommentCount) {
        this.commentCount = mCommentCount;
    }

    public CloudControl getCloudControl() {
        return mCloudControl;
    }

    public void setCloudControl(CloudControl mCloudControl) {
        this.mCloudControl = mCloudControl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mSourceName is written first even though it is declared later, to match the first read
        // in the Parcel constructor.
        dest.writeString(this.mSourceName);
        dest.writeInt(this.mActivityStatus);
        dest.writeLong(this.mFeedId);
        dest.writeLong(this.mEntityId);
        dest.writeLong(this.mStarCircleId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDescription);
        dest.writeInt(this.mCollectionCount);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mProvince);
        dest.writeString(this.mCity);
        dest.writeString(this.mAddress);
        dest.writeString(this.mLatitude);
        dest.writeString(this.mLongitude);
        dest.writeLong(this.mHoldTime);
        dest.writeLong(this.mEndTime);
        dest.writeString(this.mCategoryName);
        dest.writeString(this.mCategoryBigIcon);
        dest.writeString(this.mCategoryTextImage);
        // writeTypedList writes a length and then each StarRankEntity, or a null marker for a null
        // list, and createTypedArrayList in the constructor reverses this.
        dest.writeTypedList(this.mStarList);
        dest.writeLong(this.mQitanId);
        dest.writeLong(this.commentCount);
        dest.writeParcelable(this.mCloudControl, flags);
        // The inherited DetailEntity fields go last, after the nested CloudControl, in the order
        // the constructor reads them back.
        dest.writeLong(this.mId);
        dest.writeLong(this.mCircleId);
        dest.writeInt(this.mCircleType);
        dest.writeLong(this.mMasterId);
        dest.writeLong(this.mStatus);
        // writeList tags each admin entry with its type, and readList in the constructor uses
        // those tags to decode them.
        dest.writeList(this.mAdminList);
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String mSourceName) {
        this.mSourceName = mSourceName;
    }
}
