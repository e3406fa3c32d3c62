/*
 * Holds one media item for editing, tagged by one of the TYPE_ constants, and lets it travel both
 * as an Android Parcelable and as a Serializable. It keeps source metadata, trim and output start
 * times, play speed, fade lengths, an output placement and crop rectangles keyed by point id.
 * writeToParcel and the private Parcel constructor must write and read fields in exactly the same
 * order. The pause mapping list, picEffectType and thumbnailPath are not carried through a parcel.
 * The copy constructor shares the crop map and output position with its source instead of
 * duplicating them.
 */
package com.iqiyi.video.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MvModel implements Parcelable, Serializable {
    public static final int PIC_EFFECT_TYPE_BOTTOM = 4;
    public static final int PIC_EFFECT_TYPE_LEFT = 2;
    public static final int PIC_EFFECT_TYPE_NONE = 0;
    public static final int PIC_EFFECT_TYPE_RIGHT = 3;
    public static final int PIC_EFFECT_TYPE_TOP = 5;
    public static final int PIC_EFFECT_TYPE_ZOOM = 1;
    private static final String TAG = "MaterialItemModel";
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_COLOR = 3;
    public static final int TYPE_PIC = 0;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 1;
    private int angel;
    private long dateTaken;
    private long duration;
    private long id;
    private boolean isPick;
    private int itemType;
    private String path;
    private int width;
    /**
     * Android looks up this static CREATOR to rebuild models from a Parcel through the private
     * Parcel constructor.
     */
    public static final Creator<MvModel> CREATOR = new ParcelCreator();
    private int group;
    private int height;
    private int picEffectType;
    private long startTime;
    private long outputStartTime;
    private double playSpeed;
    private int mFadeInTime;
    private int mFadeOutTime;
    private String thumbnailPath;
    /**
     * Defaults to centre (0.5, 0.5), width 1.0 and angle 0; the Parcel constructor overwrites the
     * fields of this default object in place.
     */
    private OutputPosition outputPos;
    /**
     * Filled only through addPauseMappingInfoToList; it is neither parcelled nor copied by the
     * copy constructor.
     */
    private ArrayList<PauseMappingInfo> pauseMappingInfoList;
    /**
     * Maps a point id to its crop rectangle; setCropInfo and the copy constructor can make several
     * models hold the same map.
     */
    private HashMap<Integer, CropInfo> cropInfoArray;

    public static class OutputPosition implements Serializable {
        public double outputAngle;
        public double outputCenterX;
        public double outputCenterY;
        public double outputWidth;

        public OutputPosition(double outputCenterX, double outputCenterY, double outputWidth, double outputAngle) {
            this.outputCenterX = outputCenterX;
            this.outputCenterY = outputCenterY;
            this.outputWidth = outputWidth;
            this.outputAngle = outputAngle;
        }
    }

    public static class CropInfo implements Serializable {
        public double cropHeight;
        public double cropWidth;
        public double cropX;
        public double cropY;

        public CropInfo(double cropX, double cropY, double cropWidth, double cropHeight) {
            this.cropX = cropX;
            this.cropY = cropY;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
        }
    }

    /**
     * The private constructor means entries are only made inside MvModel, through
     * addPauseMappingInfoToList.
     */
    static class PauseMappingInfo implements Serializable {
        public long matiralPts;
        public long originEndPts;
        public long originStartPts;

        private PauseMappingInfo() {
        }
    }

    static class ParcelCreator implements Creator<MvModel> {
        ParcelCreator() {
        }

        public MvModel createFromParcel(Parcel source) {
            return new MvModel(source);
        }

        public MvModel[] newArray(int size) {
            return new MvModel[size];
        }
    }

    /**
     * Fade in and fade out both start at 300, and the output position starts centred at full
     * width.
     */
    public MvModel() {
        this.isPick = false;
        this.duration = 0;
        this.pauseMappingInfoList = new ArrayList();
        this.cropInfoArray = new HashMap();
        this.outputPos = new OutputPosition(0.5d, 0.5d, 1.0d, 0.0d);
        this.mFadeInTime = 300;
        this.mFadeOutTime = 300;
    }

    /**
     * Sets the same defaults as the public constructor, then reads every parcelled field in the
     * order writeToParcel wrote them; a change to one method needs the same change in the other.
     */
    private MvModel(Parcel source) {
        this.isPick = false;
        this.duration = 0;
        this.pauseMappingInfoList = new ArrayList();
        this.cropInfoArray = new HashMap();
        this.outputPos = new OutputPosition(0.5d, 0.5d, 1.0d, 0.0d);
        this.mFadeInTime = 300;
        this.mFadeOutTime = 300;
        this.itemType = source.readInt();
        this.id = source.readLong();
        this.path = source.readString();
        // The flag was written with writeValue as a Boolean, so it is read back the same way and
        // unboxed.
        this.isPick = ((Boolean) source.readValue(Boolean.class.getClassLoader())).booleanValue();
        this.group = source.readInt();
        this.dateTaken = source.readLong();
        this.duration = source.readLong();
        this.width = source.readInt();
        this.height = source.readInt();
        this.angel = source.readInt();
        this.startTime = source.readLong();
        if (this.cropInfoArray.size() > 0) {
            this.cropInfoArray.clear();
        }
        // The entry count comes first. Each entry is then an int key followed by four doubles,
        // read as x, y, width, height; Java evaluates constructor arguments left to right, which
        // keeps this order matching the writes.
        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            this.cropInfoArray.put(Integer.valueOf(source.readInt()), new CropInfo(source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble()));
        }
        this.outputStartTime = source.readLong();
        this.playSpeed = source.readDouble();
        this.outputPos.outputCenterX = source.readDouble();
        this.outputPos.outputCenterY = source.readDouble();
        this.outputPos.outputWidth = source.readDouble();
        this.outputPos.outputAngle = source.readDouble();
        this.mFadeInTime = source.readInt();
        this.mFadeOutTime = source.readInt();
    }

    /**
     * Copies scalar fields, but assigns the source's crop map and output position by reference, so
     * editing one model's crops or placement also changes the other. The pause list starts fresh
     * and empty, picEffectType stays 0, and thumbnailPath stays null.
     */
    public MvModel(MvModel model) {
        this.isPick = false;
        this.duration = 0;
        this.pauseMappingInfoList = new ArrayList();
        this.cropInfoArray = new HashMap();
        this.outputPos = new OutputPosition(0.5d, 0.5d, 1.0d, 0.0d);
        this.mFadeInTime = 300;
        this.mFadeOutTime = 300;
        this.itemType = model.itemType;
        this.id = model.id;
        this.path = model.path;
        this.isPick = model.isPick;
        this.group = model.group;
        this.dateTaken = model.dateTaken;
        this.duration = model.duration;
        this.width = model.width;
        this.height = model.height;
        this.angel = model.angel;
        this.startTime = model.startTime;
        this.cropInfoArray = model.cropInfoArray;
        this.outputStartTime = model.outputStartTime;
        this.playSpeed = model.playSpeed;
        this.outputPos = model.outputPos;
        this.mFadeInTime = model.mFadeInTime;
        this.mFadeOutTime = model.mFadeOutTime;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in this model.
     */
    public void setCropInfo(HashMap<Integer, CropInfo> hashMap) {
        this.cropInfoArray = hashMap;
    }

    public long getOutputStartTime() {
        return this.outputStartTime;
    }

    public double getPlaySpeed() {
        return this.playSpeed;
    }

    public void setOutputStartTime(long outputStartTime) {
        this.outputStartTime = outputStartTime;
    }

    public void setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public OutputPosition getOutputPosition() {
        return this.outputPos;
    }

    public void setOutputPosition(OutputPosition outputPos) {
        this.outputPos = outputPos;
    }

    public boolean isPick() {
        return this.isPick;
    }

    public void setPick(boolean isPick) {
        this.isPick = isPick;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getGroup() {
        return this.group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAngel() {
        return this.angel;
    }

    public void setAngel(int angel) {
        this.angel = angel;
    }

    public int getPicEffectType() {
        return this.picEffectType;
    }

    public void setPicEffectType(int picEffectType) {
        this.picEffectType = picEffectType;
    }

    public void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Uses only id, folding its 64 bits into an int, e.g. id 5 gives 31 + 5 = 36. Models that are
     * equal share the same id, so they also share the same hash.
     */
    public int hashCode() {
        return 31 + ((int) (this.id ^ (this.id >>> 32)));
    }

    /**
     * Two models are equal when they have the same class, the same itemType and the same id, and,
     * if this model's path is non-null, the same path. A null path on this side skips the path
     * check, so with matching type and id it still returns true even if the other path is set.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MvModel other = (MvModel) obj;
        if (this.itemType != other.itemType) {
            return false;
        }
        if (this.path == null || this.path.equals(other.getPath())) {
            return this.id == other.id;
        } else {
            return false;
        }
    }

    public String toString() {
        return "MaterialItemModel [itemType=" + this.itemType + ", path=" + this.path + ", isPick=" + this.isPick + ", group=" + this.group + "]";
    }

    /**
     * Writes fields in the order the Parcel constructor reads them back. Because of that order,
     * nothing may be inserted, removed or reordered here without changing the constructor the same
     * way.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeValue(Boolean.valueOf(this.isPick));
        dest.writeInt(this.group);
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.angel);
        dest.writeLong(this.startTime);
        // The size goes first so the reader knows how many key-plus-four-double entries follow.
        dest.writeInt(this.cropInfoArray.size());
        for (Map.Entry<Integer, CropInfo> entry : this.cropInfoArray.entrySet()) {
            dest.writeInt(entry.getKey().intValue());
            CropInfo crop = entry.getValue();
            dest.writeDouble(crop.cropX);
            dest.writeDouble(crop.cropY);
            dest.writeDouble(crop.cropWidth);
            dest.writeDouble(crop.cropHeight);
        }
        dest.writeLong(this.outputStartTime);
        dest.writeDouble(this.playSpeed);
        dest.writeDouble(this.outputPos.outputCenterX);
        dest.writeDouble(this.outputPos.outputCenterY);
        dest.writeDouble(this.outputPos.outputWidth);
        dest.writeDouble(this.outputPos.outputAngle);
        dest.writeInt(this.mFadeInTime);
        dest.writeInt(this.mFadeOutTime);
    }

    /**
     * A second call with the same pointID replaces the earlier rectangle.
     */
    public void addCropInfoPoint(int pointID, CropInfo cropInfo) {
        this.cropInfoArray.put(Integer.valueOf(pointID), cropInfo);
    }

    public HashMap<Integer, CropInfo> getCropInfo() {
        return this.cropInfoArray;
    }

    /**
     * Empties the map in place, so any model sharing this map through the copy constructor or
     * setCropInfo loses its crops too.
     */
    public void clearCropInfo() {
        if (this.cropInfoArray.size() > 0) {
            this.cropInfoArray.clear();
        }
    }

    public void clearPauseMappingInfoList() {
        this.pauseMappingInfoList.clear();
    }

    /**
     * The int arguments are widened to long to fit the entry's fields.
     */
    public void addPauseMappingInfoToList(int originStartPts, int originEndPts, int matiralPts) {
        PauseMappingInfo info = new PauseMappingInfo();
        info.originStartPts = (long) originStartPts;
        info.originEndPts = (long) originEndPts;
        info.matiralPts = (long) matiralPts;
        this.pauseMappingInfoList.add(info);
    }

    /**
     * Joins each entry as start, end and material values separated by spaces, with a trailing
     * space. For example, entries (0, 100, 50) and (200, 300, 150) give "0 100 50 200 300 150 ".
     * An empty list gives an empty string.
     */
    public String getPauseMappingInfoListContent() {
        String content = "";
        if (!this.pauseMappingInfoList.isEmpty()) {
            for (int i = 0; i < this.pauseMappingInfoList.size(); i++) {
                PauseMappingInfo info = this.pauseMappingInfoList.get(i);
                content = ((content + info.originStartPts + " ") + info.originEndPts + " ") + info.matiralPts + " ";
            }
        }
        return content;
    }

    public int getFadeInTime() {
        return this.mFadeInTime;
    }

    public void setFadeInTime(int nFadeInTime) {
        this.mFadeInTime = nFadeInTime;
    }

    public int getFadeOutTime() {
        return this.mFadeOutTime;
    }

    public void setFadeOutTime(int nFadeOutTime) {
        this.mFadeOutTime = nFadeOutTime;
    }
}
