/*
 * Parcelable bundle of user and content fields handed from the player to a reward screen. Values
 * are set once through the constructor, read through getters, and moved between components by
 * writeToParcel and the Parcel constructor. isValid tells callers whether the required strings are
 * present.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PlayerToRewardParams implements Parcelable{
    String userIcon;
    String userName;
    String uid;
    String rseat;
    String aid;
    int cid;
    String mcnt;
    /**
     * Android finds this by the name CREATOR to rebuild instances from a Parcel. Each one is built
     * with the Parcel constructor.
     */
    public static Creator<PlayerToRewardParams> CREATOR = new Creator<PlayerToRewardParams>() {

        @Override
        public PlayerToRewardParams createFromParcel(Parcel source) {
            return new PlayerToRewardParams(source);
        }

        @Override
        public PlayerToRewardParams[] newArray(int size) {
            return new PlayerToRewardParams[size];
        }
    };

    /**
     * Takes aid before rseat, which differs from the parcel order. Keep the argument order when
     * calling.
     */
    public PlayerToRewardParams(String userIcon, String userName, String uid, String aid, String rseat, int cid, String mcnt){
        this.userIcon = userIcon;
        this.userName = userName;
        this.uid = uid;
        this.aid = aid;
        this.rseat = rseat;
        this.cid = cid;
        this.mcnt = mcnt;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (userIcon, userName, uid, rseat,
     * aid, cid, mcnt). Reordering either side shifts every later value.
     */
    public PlayerToRewardParams (Parcel in){
        userIcon = in.readString();
        userName = in.readString();
        uid = in.readString();
        rseat = in.readString();
        aid = in.readString();
        cid = in.readInt();
        mcnt = in.readString();
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName(){
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getRseat() {
        return rseat;
    }

    public String getAid() {
        return aid;
    }

    public int getCid() {
        return cid;
    }

    public String getMcnt() {
        return mcnt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIcon);
        dest.writeString(userName);
        dest.writeString(uid);
        dest.writeString(rseat);
        dest.writeString(aid);
        dest.writeInt(cid);
        dest.writeString(mcnt);
    }

    /**
     * True only when userIcon, userName, uid, rseat and aid are all non-null and non-empty. For
     * example, an empty userName makes it false. cid and mcnt are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.userIcon) && !TextUtils.isEmpty(this.userName)
            && !TextUtils.isEmpty(this.uid) && !TextUtils.isEmpty(this.rseat)
            && !TextUtils.isEmpty(this.aid);
    }
}
