/*
 * Describes one music material: inherited material fields plus a name, lyric and music urls, their
 * local paths, singer, album and timestamps, all flattened to and restored from a Parcel in one
 * fixed order. categoryName, id, topType, type, description, coverImg, gifRules and extraInfo are
 * not declared here and come from BaseMaterialEntity, yet this class writes and reads them itself.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioMaterialEntity  extends BaseMaterialEntity implements Parcelable{

	/**
	 * 音乐素材实体
	 */
	
	/**
	 * 音乐素材名称
	 */
	String name;

    /**
     * 歌词下载文件在线URL
     */
	String linesUrl;
	
    /**
     * 音乐下载文件在线URL
     */
	String musicUrl;
	
    /**
     * 素材来源
     */
	String sourceTime;
	
    /**
     * 创建时间
     */
	long createTime;

    /**
     * 更新时间
     */
	long updateTime;
	
    /**
     * 歌词文件本地路径
     */
	String linesLocalFilePath;
	/**
	 * 音乐文件本地路径
	 */
	String musicLocalFilePath;
	/**
	 * 演唱者
	 */
	String singer;
	
	/**
	 * 专辑信息
	 */
	String album;
	
	/**
	 * createFromParcel reaches the Parcel constructor through parseParcel, and newArray reaches
	 * the array allocation through createArray.
	 */
	public static Parcelable.Creator<AudioMaterialEntity> CREATOR = new Parcelable.Creator<AudioMaterialEntity>() {

		@Override
		public AudioMaterialEntity createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public AudioMaterialEntity[] newArray(int size) {
			return createArray(size);
		}

		public AudioMaterialEntity parseParcel(Parcel source) {
			AudioMaterialEntity musicEntity=new AudioMaterialEntity(source);
		    return musicEntity;
		}

		public AudioMaterialEntity[] createArray(int size) {
			return new AudioMaterialEntity[size];
		}
	};
		
	
	/**
	 * Leaves this class's own fields at null or 0 so the setters can fill them one by one.
	 */
	public AudioMaterialEntity()
	{
		
	}
	
	/**
	 * Reads eighteen values: six inherited fields first, then this class's ten, then gifRules and
	 * extraInfo last; writeToParcel writes the same sequence, so a field added on one side must be
	 * added on the other at the same position or every later read picks up the wrong value.
	 */
	public AudioMaterialEntity(Parcel source) {
		
		categoryName=source.readString();
		id=source.readLong();
		topType=source.readInt();
		type=source.readInt();
		description=source.readString();
		coverImg=source.readString();
		
		name=source.readString();
		linesUrl=source.readString();
		musicUrl=source.readString();
		sourceTime=source.readString();
		// The two timestamps are read as longs to match writeLong; reading either as an int would
		// shift every value after it.
		createTime=source.readLong();
		updateTime=source.readLong();
		linesLocalFilePath=source.readString();
		musicLocalFilePath=source.readString();
		singer=source.readString();
		album=source.readString();
		gifRules=source.readString();
		extraInfo=source.readString();
	}


	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAlbum() {
		return album;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getLinesLocalFilePath() {
		return linesLocalFilePath;
	}
	
	public String getLinesUrl() {
		return linesUrl;
	}

	public String getMusicLocalFilePath() {
		return musicLocalFilePath;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public String getName() {
		return name;
	}
	
	public String getSinger() {
		return singer;
	}

	public String getSourceTime() {
		return sourceTime;
	}
	
    public long getUpdateTime() {
		return updateTime;
	}
	
	public void setAlbum(String album) {
		this.album = album;
	}
	
    public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
    
    public void setLinesLocalFilePath(String linesLocalFilePath) {
		this.linesLocalFilePath = linesLocalFilePath;
	}
    
    public void setLinesUrl(String linesUrl) {
		this.linesUrl = linesUrl;
	}
    
    public void setMusicLocalFilePath(String musicLocalFilePath) {
		this.musicLocalFilePath = musicLocalFilePath;
	}
    
    public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}
    
    public void setName(String name) {
		this.name = name;
	}
    
    public void setSinger(String singer) {
		this.singer = singer;
	}
    
    public void setSourceTime(String sourceTime) {
		this.sourceTime = sourceTime;
	}
    
    public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {//写入顺序须与Parcel构造函数的读取顺序一致
		
		dest.writeString(categoryName);
		dest.writeLong(id);
		dest.writeInt(topType);
		dest.writeInt(type);
		dest.writeString(description);
		dest.writeString(coverImg);
		
		dest.writeString(name);
		dest.writeString(linesUrl);
		dest.writeString(musicUrl);
		dest.writeString(sourceTime);
		dest.writeLong(createTime);
		dest.writeLong(updateTime);
		dest.writeString(linesLocalFilePath);
		dest.writeString(musicLocalFilePath);
		dest.writeString(singer);
		dest.writeString(album);
		
		// gifRules and extraInfo go after the music fields rather than beside the other inherited
		// fields, matching where the Parcel constructor reads them.
		dest.writeString(gifRules);
		dest.writeString(extraInfo);
		
	}


	
}
