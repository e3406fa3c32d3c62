/*
 * Describes one photo or video from the device media library for album selection, and travels as
 * both a Parcelable and a Serializable. buildMaterialItem is the checked factory: it confirms the
 * file exists, fills in a missing video duration from a media probe, and stamps a day-level
 * createdTime. equals compares id, itemType and path, while hashCode uses id alone, so equal items
 * hash alike. The parcel form carries type, id, path, pick flag, dateTaken, duration, start time,
 * size and angle. dirName, thumbnailPath, isGroupFirst and createdTime come back at their
 * defaults. SVAlbumSelectedListenner hands a picked item to a callback.
 */
package com.velreren.shortvideo.videocap.entity.ablum;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.velreren.shortvideo.videocap.utils.FileUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.log.CoreLog;

public class SVAlbumItemModel implements Parcelable, Serializable {
    /**
     * 视频类型
     */
    public static int TYPE_VIDEO = 1;
    /**
     * 图片类型
     */
    public static int TYPE_PIC = 0;
    static String TAG = "SVAlbumItemModel";
    int itemType;
    long id;//图片库中的id
    String path; //本地的绝对路径
    String dirName;//文件夹名
    boolean isPick = false; //是否被选中了
    long dateTaken;
    long durationInMS = 0L;
    int width;
    int height;
    int angel;
    String thumbnailPath; //缩略图路径
    long startTime; //卡点时间
    boolean isGroupFirst;
    long createdTime;

    public SVAlbumItemModel() {
    }


    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    private SVAlbumItemModel(final Parcel in) {
        itemType = in.readInt();
        id = in.readLong();
        path = in.readString();
        // isPick goes through writeValue and readValue, which tag the value with its type, so it
        // comes back as a boxed Boolean and is unboxed.
        isPick = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dateTaken = in.readLong();
        durationInMS = in.readLong();
        startTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        angel = in.readInt();
    }

    /**
     * 创建素材model
     */
    public static SVAlbumItemModel buildMaterialItem(int typei, long id, long dateTaken, String path,
                                                     long duration, String dirName) {
        Date date = new Date(dateTaken);
        Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date));

        if (FileUtils.fileExists(path)) {
            // 1 equals TYPE_VIDEO; pictures skip the duration checks and keep the duration that
            // was passed in.
            if (typei == 1) {
                if (duration == 0) {
                    // A duration of 0 means the library record had none, so the file is probed
                    // with NLEGlobal.GetMediaInfo and its video duration is used instead.
                    duration = NLEGlobal.GetMediaInfo(path).Video_Info.Duration;
                    CoreLog.debug(TAG, "需要修正时长" + path + ", 修正后 durationInMS=" + duration);
                }

                // A video whose duration is still 0 or negative, even after probing, is rejected
                // with null.
                if (duration <= 0) {
                    CoreLog.error(TAG, "buildMaterialItem() failed! 视频素材时长为0。 path=" + path);
                    return null;
                }
            }
            SVAlbumItemModel material = new SVAlbumItemModel();
            material.setItemType(typei);
            material.setDuration(duration);
            material.setDateTaken(dateTaken);
            material.setId(id);
            material.setPath(path);
            material.setDirName(dirName);

            // Formatting dateTaken as yyyy-MM-dd and parsing it back drops the time of day.
            // createdTime becomes midnight of that date in the default time zone, so a photo taken
            // at 14:30 gets the 00:00 timestamp of the same day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(new Date(dateTaken));
            try {
                Date date2 = sdf.parse(format);
                material.setCreatedTime(date2.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return material;
        } else {
            // A missing file also yields null, so callers must handle null from both failure
            // branches.
            CoreLog.error(TAG, "buildMaterialItem() failed! 素材不存在。path=" + path);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(itemType);
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeValue(isPick);
        dest.writeLong(dateTaken);
        dest.writeLong(durationInMS);
        dest.writeLong(startTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(angel);
    }

    public int getAngel() {
        return angel;
    }

    public long getCreatedTime() {
        return createdTime;
    }


    public long getDateTaken() {
        return dateTaken;
    }

    public String getDirName() {
        return dirName;
    }

    public long getDuration() {
        return durationInMS;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XOR of the high and low 32 bits folds the 64-bit id into an int. Leaving out itemType
        // and path agrees with equals, since equal items always share the same id.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isGroupFirst() {
        return isGroupFirst;
    }

    public boolean isPick() {
        return isPick;
    }

    public void setAngel(int angel) {
        this.angel = angel;
    }

    void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDuration(long durationInMS) {
        this.durationInMS = durationInMS;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsGroupFirst(boolean isGroupFirst) {
        this.isGroupFirst = isGroupFirst;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPick(boolean isPick) {
        this.isPick = isPick;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "MaterialItemModel [itemType=" + itemType + ", path=" + path + ", isPick=" + isPick
                + "]";
    }

    public static Parcelable.Creator<SVAlbumItemModel> CREATOR = new Parcelable.Creator<SVAlbumItemModel>() {

        @Override
        public SVAlbumItemModel createFromParcel(Parcel source) {
            return new SVAlbumItemModel(source);
        }

        @Override
        public SVAlbumItemModel[] newArray(int size) {
            return new SVAlbumItemModel[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SVAlbumItemModel other = (SVAlbumItemModel) obj;
        if (itemType != other.itemType)
            return false;
        // Paths are compared only when this item's path is non-null; a null path on this side
        // matches any other path.
        if (path != null && !path.equals(other.getPath()))
            return false;
        if (id != other.id)
            return false;
        return true;
    }

    /**
     * Callback that receives the single item the user selected.
     */
    public interface SVAlbumSelectedListenner {
        void onAlbumSelected(SVAlbumItemModel item);
    }
}
