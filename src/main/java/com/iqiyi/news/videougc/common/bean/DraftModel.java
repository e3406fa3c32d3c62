/*
 * Gathers everything needed to resume a saved video draft and moves it through Parcel as one unit:
 * title, description, mode, picture paths, background and dubbing music, recorded clips, extra
 * limits, local-edit data, cover and music cut. Nested objects are themselves Parcelables written
 * inline, and object fields may be null on both sides of the round trip.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import venus.MusicEntity;

public class DraftModel implements Parcelable {

    /**
     * 标题
     */
    public String                    draftTitle;

    /**
     * 描述
     */
    public String                    draftDescription;

    /**
     * 片段模式
     */
    public int                       recordMode              = 0;
    /**
     * 图集片段本地图片地址列表
     */
    public List<String>              imagePaths;
    /**
     * 选配的背景音乐实体
     */
    public MusicEntity               bgMusicEntity;
    /**
     * 背景音乐本地路径
     */
    public String                    bgMusicPath;

    /**
     * 配音的音乐实体
     */
    public MusicEntity               dubbingMusicEntity;

    /**
     * 最后修改时间
     */
    public long                      lastModifiedTime        = 0;

    /**
     * 片段文件, 主要存放当前草稿录制的视频片段数据
     */
    public List<RecordLoadingInfo>   recordLoadingInfos;
    /**
     * 草稿是否已完成
     */
    public boolean                   isFinished              = false;

    /**
     * 额外配置信息
     */
    public UGCExtraInfo              ugcExtraInfo;

    /**
     * 本地草稿状态
     */
    public int recordState;

    /**
     * 本地视频编辑实体类
     */
    public LocalVideoEditInfo localVideoEditInfo;

    /**
     * 封面路径
     */
    public String coverPath;

    /**
     * Written and read like the other nested Parcelables, so a null value survives the round trip.
     */
    public CutMusicInfo cutMusicInfo;

    public DraftModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Fields are written and read strictly in this sequence. A new field must be added at the
        // same position in both methods, or every later value is read from the wrong place.
        out.writeString(draftTitle);
        out.writeString(draftDescription);
        out.writeInt(recordMode);
        out.writeStringList(imagePaths);
        // writeParcelable records the concrete class before the data, so readParcelable can
        // rebuild it with the given class loader, and a null entity comes back as null.
        out.writeParcelable(bgMusicEntity, arg1);
        out.writeString(bgMusicPath);
        out.writeParcelable(dubbingMusicEntity, arg1);
        out.writeLong(lastModifiedTime);
        out.writeTypedList(recordLoadingInfos);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        out.writeByte(isFinished ? (byte) (0x01) : (byte) (0x00));
        out.writeParcelable(ugcExtraInfo, arg1);
        out.writeInt(recordState);
        out.writeParcelable(localVideoEditInfo, arg1);
        out.writeString(coverPath);
        out.writeParcelable(cutMusicInfo,arg1);

    }

    public static final Creator<DraftModel> CREATOR = new Creator<DraftModel>() {
        public DraftModel createFromParcel(Parcel source) {
            return new DraftModel(source);
        }

        public DraftModel[] newArray(int size) {
            return new DraftModel[size];
        }
    };

    protected DraftModel(Parcel in) {

        this.draftTitle         = in.readString();
        this.draftDescription   = in.readString();
        this.recordMode         = in.readInt();
        // Returns null when the list was written as null, so imagePaths keeps the difference
        // between null and empty.
        this.imagePaths         = in.createStringArrayList();
        this.bgMusicEntity      = in.readParcelable(MusicEntity.class.getClassLoader());
        this.bgMusicPath        = in.readString();
        this.dubbingMusicEntity = in.readParcelable(MusicEntity.class.getClassLoader());
        this.lastModifiedTime   = in.readLong();
        this.recordLoadingInfos = in.createTypedArrayList(RecordLoadingInfo.CREATOR);
        this.isFinished         = in.readByte() != 0;
        this.ugcExtraInfo       = in.readParcelable(UGCExtraInfo.class.getClassLoader());
        this.recordState        = in.readInt();
        this.localVideoEditInfo = in.readParcelable(LocalVideoEditInfo.class.getClassLoader());
        this.coverPath          = in.readString();
        this.cutMusicInfo          = in.readParcelable(CutMusicInfo.class.getClassLoader());

    }
}
