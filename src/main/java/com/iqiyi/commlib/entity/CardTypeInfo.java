/*
 * Holds one card type's id, name and empty flag and round-trips them through a Parcel, so the
 * object can travel in an intent or saved state. writeToParcel and the Parcel constructor must use
 * the same order (int, string, int).
 */
package com.iqiyi.commlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One card type of a circle's home page (id, name, whether it has content), kept across parcels. */
public class CardTypeInfo implements Parcelable {

	int id;
	String name;
	int isEmpty;

	public CardTypeInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other scrambles the values on the receiving side.
	 */
	CardTypeInfo(Parcel in) {
		id = in.readInt();
		name = in.readString();
		isEmpty = in.readInt();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsEmpty(int isEmpty) {
		this.isEmpty = isEmpty;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(isEmpty);
	}

	public static final Creator<CardTypeInfo> CREATOR = new Creator<CardTypeInfo>() {
		@Override
		public CardTypeInfo createFromParcel(Parcel in) {
			return new CardTypeInfo(in);
		}

		@Override
		public CardTypeInfo[] newArray(int size) {
			return new CardTypeInfo[size];
		}
	};
}
