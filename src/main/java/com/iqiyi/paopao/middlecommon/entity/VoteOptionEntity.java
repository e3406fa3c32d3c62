/*
 * Holds one vote option, made of an id, text, a count, the user's join times and a picture URL. It
 * converts to and from Android Parcels, org.json objects and Java serialization. The Parcel
 * constructor and writeToParcel share one field order, and the JSONObject constructor and
 * getJSONObject share the keys oid, text, showNum, userJoinTimes and picUrl. Through the
 * annotation on showNum, Gson maps that count to the key voteCnt instead.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import org.velreren.android.corejar.debug.DebugLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteOptionEntity implements Parcelable, Serializable {
    static String JoinTimes_KEY = "userJoinTimes";
    static String Oid_KEY = "oid";
    static String Pic_Url = "picUrl";
    static String ShowNum_KEY = "showNum";
    static String Text_KEY = "text";
    static long serialVersionUID = -8685078001970931201L;
    public static Parcelable.Creator<VoteOptionEntity> CREATOR = new Parcelable.Creator<VoteOptionEntity>() {
        @Override
        public VoteOptionEntity createFromParcel(Parcel parcel) {
            return new VoteOptionEntity(parcel);
        }

        @Override
        public VoteOptionEntity[] newArray(int size) {
            return new VoteOptionEntity[size];
        }
    };
    public String oid;
    public String text;
    /**
     * Gson reads and writes this field under voteCnt, while the org.json paths in this class use
     * showNum, so JSON from one path does not fill this value through the other.
     */
    @SerializedName("voteCnt")
    public long showNum;
    public int userJoinTimes;
    public String picUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    public VoteOptionEntity() {
    }

    /**
     * Reads oid, text, showNum, userJoinTimes, picUrl in the same order writeToParcel writes them.
     */
    public VoteOptionEntity(Parcel parcel) {
        this.oid = parcel.readString();
        this.text = parcel.readString();
        this.showNum = parcel.readLong();
        this.userJoinTimes = parcel.readInt();
        this.picUrl = parcel.readString();
    }

    /**
     * A null object leaves every field at its default: null strings and zero numbers. For a
     * present object, missing keys give empty strings rather than null and zero for the numbers,
     * so {"oid":"7"} yields text "" and showNum 0.
     */
    public VoteOptionEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.oid = jsonObject.optString("oid");
            this.text = jsonObject.optString("text");
            this.showNum = jsonObject.optLong("showNum");
            this.userJoinTimes = jsonObject.optInt("userJoinTimes");
            this.picUrl = jsonObject.optString("picUrl");
        }
    }

    /**
     * Leaves picUrl null; writeToParcel still writes it, and getJSONObject leaves its key out.
     */
    public VoteOptionEntity(String oid, String text, long showNum, int userJoinTimes) {
        this.oid = oid;
        this.text = text;
        this.showNum = showNum;
        this.userJoinTimes = userJoinTimes;
    }

    public VoteOptionEntity(String oid, String text, long showNum, int userJoinTimes, String picUrl) {
        this.oid = oid;
        this.text = text;
        this.showNum = showNum;
        this.userJoinTimes = userJoinTimes;
        this.picUrl = picUrl;
    }

    /**
     * Builds a new object with the same five keys the JSONObject constructor reads. A null field
     * is not added, because org.json's put with a null value removes the key, so a null oid comes
     * back as "" after passing through the JSONObject constructor. A JSONException is only logged,
     * and whatever was built up to that point is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", this.oid);
            jsonObject.put("text", this.text);
            jsonObject.put("showNum", this.showNum);
            jsonObject.put("userJoinTimes", this.userJoinTimes);
            jsonObject.put("picUrl", this.picUrl);
        } catch (JSONException e) {
            DebugLog.log("getJSONObject.toString JSONException: " + e.getMessage());
        }
        return jsonObject;
    }

    public String getOid() {
        return this.oid;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public long getShowNum() {
        return this.showNum;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Holds only the text key; a null text yields an empty object.
     */
    public JSONObject getTextObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", this.text);
        } catch (JSONException e) {
            DebugLog.log("getTextObject.toString JSONException: " + e.getMessage());
        }
        return jsonObject;
    }

    public int getUserJoinTimes() {
        return this.userJoinTimes;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShowNum(long showNum) {
        this.showNum = showNum;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserJoinTimes(int userJoinTimes) {
        this.userJoinTimes = userJoinTimes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.oid);
        parcel.writeString(this.text);
        parcel.writeLong(this.showNum);
        parcel.writeInt(this.userJoinTimes);
        parcel.writeString(this.picUrl);
    }
}
