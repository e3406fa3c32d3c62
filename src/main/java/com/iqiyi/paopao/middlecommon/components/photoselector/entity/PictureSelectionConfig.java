/*
 * Holds the options for a picture-selection screen: camera button, selection mode, selection
 * limits, grid span count, GIF and WebP support, zoom animation and preselected media paths. One
 * shared instance is kept behind getInstance, and getCleanInstance returns that same object after
 * reset puts defaults back. The class can also be sent as a Parcelable, with the Parcel
 * constructor reading fields in the order writeToParcel writes them.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.android.corejar.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionConfig implements Parcelable {
    public int mimeType;
    public boolean showCamera;
    public String outputCameraPath;
    public String sourceId;
    public boolean supportWebp;
    public boolean zoomAnim;
    public int selectionMode;
    public boolean supportGif;
    public boolean showSelectedImage;
    public int maxSelectNum;
    public int minSelectNum;
    /**
     * Only this field has an initializer, so a new config has a span count of 4 while the other
     * fields keep Java defaults until reset runs.
     */
    public int imageSpanCount = 4;
    public List<String> selectionMedias;

    public PictureSelectionConfig() {
    }

    /**
     * Follows the write order exactly, with supportWebp read last; booleans travel as one byte
     * each, and any nonzero byte reads as true.
     */
    public PictureSelectionConfig(Parcel in) {
        mimeType = in.readInt();
        showCamera = in.readByte() != 0;
        outputCameraPath = in.readString();
        sourceId = in.readString();
        selectionMode = in.readInt();
        maxSelectNum = in.readInt();
        minSelectNum = in.readInt();
        imageSpanCount = in.readInt();
        zoomAnim = in.readByte() != 0;
        supportGif = in.readByte() != 0;
        showSelectedImage = in.readByte() != 0;
        selectionMedias = in.createStringArrayList();
        supportWebp = in.readByte() != 0;
    }

    /**
     * The nested holder class is initialized on the first getInstance call, so the shared config
     * is created lazily, and JVM class initialization creates it only once.
     */
    private static class InstanceHolder {
        static PictureSelectionConfig instance = new PictureSelectionConfig();
    }

    /**
     * 获取 PictureSelectionConfig 单例对象的方法
     */
    public static PictureSelectionConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Resets and returns the shared singleton rather than a new object, so any code still holding
     * a getInstance reference also sees the defaults afterwards.
     */
    public static PictureSelectionConfig getCleanInstance() {
        PictureSelectionConfig config = getInstance();
        config.reset();
        return config;
    }

    /**
     * mimeType, sourceId and supportWebp are not touched here and keep whatever values an earlier
     * caller set. selectionMedias is replaced with a new empty list, so a reference to the old
     * list keeps its contents.
     */
    void reset() {
        showCamera = true;
        selectionMode = 2;
        maxSelectNum = 9;
        minSelectNum = 0;
        imageSpanCount = 4;
        supportGif = false;
        showSelectedImage = false;
        zoomAnim = true;
        outputCameraPath = "";
        selectionMedias = new ArrayList<>();
        DebugLog.log("PictureSelectionConfig", "reset PictureSelectionConfig");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimeType);
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeString(outputCameraPath);
        dest.writeString(sourceId);
        dest.writeInt(selectionMode);
        dest.writeInt(maxSelectNum);
        dest.writeInt(minSelectNum);
        dest.writeInt(imageSpanCount);
        dest.writeByte((byte) (zoomAnim ? 1 : 0));
        dest.writeByte((byte) (supportGif ? 1 : 0));
        dest.writeByte((byte) (showSelectedImage ? 1 : 0));
        dest.writeStringList(selectionMedias);
        dest.writeByte((byte) (supportWebp ? 1 : 0));
    }

    public static Parcelable.Creator<PictureSelectionConfig> CREATOR = new Parcelable.Creator<PictureSelectionConfig>() {
        @Override
        public PictureSelectionConfig createFromParcel(Parcel in) {
            return new PictureSelectionConfig(in);
        }

        @Override
        public PictureSelectionConfig[] newArray(int size) {
            return new PictureSelectionConfig[size];
        }
    };
}
