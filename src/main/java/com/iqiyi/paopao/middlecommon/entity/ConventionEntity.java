/*
 * Holds a convention tied to a feed: the feed id, a title and a masterShow int, with a Parcel
 * round trip that keeps the three values in one order.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 约定实体
 *
 */
public class ConventionEntity implements Parcelable {
	
	long   feedId;
	String title = "";
	int    masterShow = 0;
	
	public static Parcelable.Creator<ConventionEntity> CREATOR = new Parcelable.Creator<ConventionEntity>() {

		@Override
		public ConventionEntity createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public ConventionEntity[] newArray(int size) {
			return createArray(size);
		}

		public ConventionEntity parseParcel(Parcel source) {
			ConventionEntity conventionEntity = new ConventionEntity(source);
		    return conventionEntity;
		}

		public ConventionEntity[] createArray(int size) {
			return new ConventionEntity[size];
		}
	};
	
	/**
	 * There is no no-arg constructor, so every instance gets its three values from this call or
	 * from a Parcel.
	 */
	public ConventionEntity(long feedId, String title, int masterShow) {
		this.feedId = feedId;
		this.title = title;
		this.masterShow = masterShow;
	}

	public ConventionEntity(Parcel source) {
		feedId = source.readLong();
		// A null title written by writeString comes back null, so title can be null even though
		// the field starts as an empty string.
		title = source.readString();
		masterShow = source.readInt();
	}

	public long getFeedId() {
		return feedId;
	}

	
	public int getMasterShow() {
		return masterShow;
	}

	public String getTitle() {
		return title;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setMasterShow(int masterShow) {
		this.masterShow = masterShow;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(feedId);
		dest.writeString(title);
		dest.writeInt(masterShow);
	}
	
}
