/*
 * Describes one media clip placed in an editing timeline: its source (path, id, type, size,
 * rotation), trim and output timing, play speed, fade lengths, keyframed crop rectangles and
 * on-screen placement. State changes through plain getters and setters, while crop points and
 * pause mappings build up in a map and a list. Instances move between Android components through
 * the Parcelable methods, whose write order and read order must stay identical. They can also go
 * through Java serialization, which the nested holder classes support by being Serializable.
 */
package com.velreren.shortvideo.videocap.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SVMvModel implements Parcelable, Serializable {
    static String TAG = "MaterialItemModel";
    /**
     * Item type codes held in itemType; TYPE_PIC is declared further down with value 0, which is
     * also what an unset itemType reads as.
     */
    public static int TYPE_UNKNOWN = -1;
    public static int TYPE_VIDEO = 1; // 视频
    public static int TYPE_AUDIO = 2; // 音频
    public static int TYPE_COLOR = 3; // 背景

    /**
     * Motion codes for picEffectType; value 0 is both PIC_EFFECT_TYPE_NONE and the field default,
     * so a model whose effect was never set reads as static.
     */
    public static int PIC_EFFECT_TYPE_NONE = 0; //静态无效果
    public static int PIC_EFFECT_TYPE_ZOOM = 1; //缩放
    public static int PIC_EFFECT_TYPE_LEFT = 2;  //左移
    public static int PIC_EFFECT_TYPE_RIGHT = 3;  //右移
    public static int PIC_EFFECT_TYPE_BOTTOM = 4; //下移
    public static int PIC_EFFECT_TYPE_TOP = 5; //上移

    public static int TYPE_PIC = 0; // 图片

    /**
     * One of the TYPE_* codes; equals compares it.
     */
    int itemType;
    long id;
    String path;
    boolean isPick = false;
    int group; // 素材大类
    long dateTaken;
    long duration = 0; // 时长
    // 媒体分辨率
    int width;
    int height;
    int angel;

    long startTime;
    boolean cropCenter = false;
    /**
     * Triples appended by addPauseMappingInfoToList and flattened by
     * getPauseMappingInfoListContent; neither the copy constructor nor the parcel carries this
     * list.
     */
    ArrayList<PauseMappingInfo> pauseMappingInfoList = new ArrayList<PauseMappingInfo>();

    /**
     * Crop rectangles keyed by an int time; putting a rectangle on an existing key replaces the
     * earlier one. The copy constructor and setCropInfo share this map by reference instead of
     * copying it.
     */
    HashMap<Integer, CropInfo> cropInfoArray = new HashMap<>();

    /**
     * Private, so entries can only be created through addPauseMappingInfoToList; Serializable, so
     * the list survives Java serialization of the enclosing model.
     */
    private static class PauseMappingInfo implements Serializable {
        public long originStartPts;
        public long originEndPts;
        public long matiralPts;
    }

    long outputStartTime;
    double playSpeed;     //视频播放速度 1为正常播放

    int mFadeInTime = 300;   //图片淡入参数(ms)
    int mFadeOutTime = 300; //图片淡出参数(ms)

    // 视频图片比例缩放（拖动缩放）
    OutputPosition outputPos = new OutputPosition(0.5, 0.5, 1.0, 0.0);

    public SVMvModel() {

    }

    /**
     * Copies the scalar fields one by one but assigns cropInfoArray and outputPos by reference, so
     * edits to crop points or placement made through either model appear in both. cropCenter,
     * picEffectType, thumbnailPath and the pause-mapping list are not copied and start at their
     * field defaults.
     */
    public SVMvModel(SVMvModel materialItemModel) {
        this.itemType = materialItemModel.itemType;
        this.id = materialItemModel.id;
        this.path = materialItemModel.path;
        this.isPick = materialItemModel.isPick;
        this.group = materialItemModel.group;
        this.dateTaken = materialItemModel.dateTaken;
        this.duration = materialItemModel.duration;
        this.width = materialItemModel.width;
        this.height = materialItemModel.height;
        this.angel = materialItemModel.angel;
        this.startTime = materialItemModel.startTime;
        this.cropInfoArray = materialItemModel.cropInfoArray;

        this.outputStartTime = materialItemModel.outputStartTime;
        this.playSpeed = materialItemModel.playSpeed;
        this.outputPos = materialItemModel.outputPos;
        this.mFadeInTime = materialItemModel.mFadeInTime;
        this.mFadeOutTime = materialItemModel.mFadeOutTime;
    }

    /**
     * Two models are equal when class, itemType and id match and, if this model's path is
     * non-null, the other path equals it; a null path on this side skips the path check. hashCode
     * uses id alone, which stays consistent because equal models always share an id.
     */
    @Override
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
        SVMvModel compareTo = (SVMvModel) obj;
        if (this.itemType != compareTo.itemType) {
            return false;
        }
        if ((this.path != null) && (!this.path.equals(compareTo.getPath()))) {
            return false;
        }

        if (this.id != compareTo.id) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "MaterialItemModel [itemType=" + itemType + ", path=" + path + ", isPick=" + isPick + ", group=" + group + "]";
    }

    /**
     * Folds the high 32 bits of id into the low ones, then adds 31; for id 5 this gives 31 + 5 =
     * 36.
     */
    @Override
    public int hashCode() {
        return 31 + (int) (id ^ (id >>> 32));
    }

    public int getGroup() {
        return group;
    }

    public boolean isPick() {
        return isPick;
    }

    public void setPick(boolean isPick) {
        this.isPick = isPick;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAngel() {
        return angel;
    }

    public void setAngel(int angel) {
        this.angel = angel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOutputPosition(OutputPosition value) {
        this.outputPos = value;
    }

    public OutputPosition getOutputPosition() {
        return this.outputPos;
    }

    /**
     * Inserts the crop rectangle for this time key, or replaces the one already there, in the map
     * this model shares.
     */
    public void addCropInfoPoint(int time, CropInfo info) {
        this.cropInfoArray.put(time, info);
    }

    public void clearCropInfo() {
        if (this.cropInfoArray.size() > 0) {
            this.cropInfoArray.clear();
        }
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it alter this model's
     * crop points.
     */
    public void setCropInfo(HashMap<Integer, CropInfo> cropInfo) {
        this.cropInfoArray = cropInfo;
    }

    public boolean getCropCenter() {
        return this.cropCenter;
    }

    public void setCropCenter(boolean value) {
        this.cropCenter = value;
    }

    /**
     * Returns the live map, so callers that modify it change this model directly.
     */
    public HashMap<Integer, CropInfo> getCropInfo() {
        return this.cropInfoArray;
    }

    public long getOutputStartTime() {
        return this.outputStartTime;
    }

    public void setOutputStartTime(long starttime) {
        this.outputStartTime = starttime;
    }

    public double getPlaySpeed() {
        return this.playSpeed;
    }

    public void setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
    }

    public int getFadeInTime() {
        return this.mFadeInTime;
    }

    public void setFadeInTime(int fadeInTime) {
        this.mFadeInTime = fadeInTime;
    }

    public int getFadeOutTime() {
        return this.mFadeOutTime;
    }

    public void setFadeOutTime(int fadeOutTime) {
        this.mFadeOutTime = fadeOutTime;
    }

    /**
     * The int arguments are widened into the long fields of a new entry, which is appended at the
     * end of the list; duplicate triples are kept.
     */
    public void addPauseMappingInfoToList(int originPtsStart, int originPtsEnd, int materialPts) {
        PauseMappingInfo info = new PauseMappingInfo();
        info.originStartPts = originPtsStart;
        info.originEndPts = originPtsEnd;
        info.matiralPts = materialPts;
        pauseMappingInfoList.add(info);
    }

    public void clearPauseMappingInfoList() {
        pauseMappingInfoList.clear();
    }

    /**
     * Writes each entry's three values in order, each followed by a space, so entries (0,100,50)
     * and (200,300,150) give "0 100 50 200 300 150 " with a trailing space; an empty list gives
     * "".
     */
    public String getPauseMappingInfoListContent() {
        String content = "";
        if (!pauseMappingInfoList.isEmpty()) {
            for (int i = 0; i < pauseMappingInfoList.size(); i++) {
                PauseMappingInfo info = pauseMappingInfoList.get(i);
                content = content + info.originStartPts + " ";
                content = content + info.originEndPts + " ";
                content = content + info.matiralPts + " ";
            }
        }
        return content;
    }

    String thumbnailPath;

    public void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    int picEffectType;   //图片效果

    public void setPicEffectType(int type) {
        this.picEffectType = type;
    }

    public int getPicEffectType() {
        return this.picEffectType;
    }

    // === Parcelable interface begin ===
    private SVMvModel(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a field added on one side
        // must be added at the same position on the other, or every later read shifts.
        this.itemType = in.readInt();
        this.id = in.readLong();
        this.path = in.readString();
        // isPick is written with writeValue, so it comes back as a boxed Boolean and is unboxed
        // here.
        this.isPick = (boolean) in.readValue(Boolean.class.getClassLoader());
        this.group = in.readInt();
        this.dateTaken = in.readLong();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.angel = in.readInt();
        this.startTime = in.readLong();

        if (cropInfoArray.size() > 0) {
            cropInfoArray.clear();
        }

        // The count written first tells how many records follow, each an int key plus four
        // doubles, and each record rebuilds one CropInfo.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int timeKey = in.readInt();
            double cropX = in.readDouble();
            double cropY = in.readDouble();
            double cropWidth = in.readDouble();
            double cropHeight = in.readDouble();
            CropInfo info = new CropInfo(cropX, cropY, cropWidth, cropHeight);
            cropInfoArray.put(timeKey, info);
        }

        this.outputStartTime = in.readLong();
        this.playSpeed = in.readDouble();
        // Placement values overwrite the fields of the OutputPosition created by the field
        // initializer, replacing its defaults.
        this.outputPos.outputCenterX = in.readDouble();
        this.outputPos.outputCenterY = in.readDouble();
        this.outputPos.outputWidth = in.readDouble();
        this.outputPos.outputAngle = in.readDouble();
        this.mFadeInTime = in.readInt();
        this.mFadeOutTime = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out cropCenter, picEffectType, thumbnailPath and the pause-mapping list, so those
     * return to their defaults after unparceling.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(itemType);
        out.writeLong(id);
        out.writeString(path);
        out.writeValue(isPick);
        out.writeInt(group);
        out.writeLong(dateTaken);
        out.writeLong(duration);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(angel);
        out.writeLong(startTime);

        out.writeInt(this.cropInfoArray.size());
        // HashMap iteration order is arbitrary, but each record carries its own key, so the reader
        // rebuilds the same map whatever the order.
        for (Map.Entry<Integer, CropInfo> entry : cropInfoArray.entrySet()) {
            out.writeInt(entry.getKey());
            CropInfo info = entry.getValue();
            out.writeDouble(info.cropX);
            out.writeDouble(info.cropY);
            out.writeDouble(info.cropWidth);
            out.writeDouble(info.cropHeight);
        }
        out.writeLong(outputStartTime);
        out.writeDouble(playSpeed);
        out.writeDouble(outputPos.outputCenterX);
        out.writeDouble(outputPos.outputCenterY);
        out.writeDouble(outputPos.outputWidth);
        out.writeDouble(outputPos.outputAngle);
        out.writeInt(mFadeInTime);
        out.writeInt(mFadeOutTime);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator<SVMvModel> CREATOR = new Parcelable.Creator<SVMvModel>() {
        public SVMvModel createFromParcel(Parcel in) {
            return new SVMvModel(in);
        }

        public SVMvModel[] newArray(int size) {
            return new SVMvModel[size];
        }
    };
    // === Parcelable interface end ===

    public static class CropInfo implements Serializable {
        /**
         * One crop rectangle given as an origin and a size in doubles, written to the parcel field
         * by field.
         */
        public double cropX;
        public double cropY;
        public double cropWidth;
        public double cropHeight;

        public CropInfo(double inCropX, double inCropY, double inCropWidth, double inCropHeight) {
            cropX = inCropX;
            cropY = inCropY;
            cropWidth = inCropWidth;
            cropHeight = inCropHeight;
        }
    }

    /**
     * Placement of the clip in the output: center coordinates, width and angle. The field default
     * in SVMvModel uses center 0.5, 0.5, width 1.0 and angle 0.0.
     */
    public static class OutputPosition implements Serializable{
        public double outputCenterX;
        public double outputCenterY;
        public double outputWidth;
        public double outputAngle;

        /**
         * The parameters map in order to center X, center Y, width and angle.
         */
        public OutputPosition(double of, double y, double sc, double r) {
            outputCenterX = of;
            outputCenterY = y;
            outputWidth = sc;
            outputAngle = r;
        }
    }
}
