/*
 * Holds one audio clip's local path, online url and duration, and moves them between components as
 * a Parcel or through Java serialization; the Parcel constructor and writeToParcel form a matched
 * pair.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioEntity implements Parcelable, Serializable {
	
	String mPath;
	String url;
	long   duration;
	
	static final long serialVersionUID = -3667502778793145225L;  
	 
	/**
	 * Both helper methods only forward: parseParcel builds through the Parcel constructor and
	 * createArray allocates an array of nulls.
	 */
	public static Parcelable.Creator<AudioEntity> CREATOR = new Parcelable.Creator<AudioEntity>() {

		@Override
		public AudioEntity createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public AudioEntity[] newArray(int size) {
			return createArray(size);
		}

		public AudioEntity parseParcel(Parcel source) {
			AudioEntity audioEntity=new AudioEntity(source);
		    return audioEntity;
		}

		public AudioEntity[] createArray(int size) {
			return new AudioEntity[size];
		}
		
	};
	
	
	public AudioEntity()
	{
		
	}
	/**
	 * Reads url, then duration, then mPath, which is not the order the fields are declared in; the
	 * no-arg constructor instead leaves all three at null or 0.
	 */
	public AudioEntity(Parcel source) {
		url=source.readString();
		duration=source.readLong();
		mPath=source.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public long getDuration() {
		return duration;
	}
	
	public String getPath()
	{
		return mPath;
	}

	public String getUrl(){
		return url;
	}
	

	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	

	public void setPath(String path)
	{
	    this.mPath=path;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {//写入顺序须与Parcel构造函数的读取顺序一致
		dest.writeString(url);
		dest.writeLong(duration);
		dest.writeString(mPath);
	}
	

}
