/*
 * Holds the data for one skin's preview and flattens it into an Android Parcel so it can be passed
 * in an Intent or Bundle. The data covers image lists, names, colors, a download link, and price
 * and VIP markers. writeToParcel writes fourteen values in a fixed sequence, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. Every value
 * other than the two image lists is kept as a String, flags and levels included.
 */
package org.velreren.android.video.ui.skinpreview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SkinPreviewBean implements Parcelable{
    /**
     * Package-private fields let classes in this package set values directly as well as through
     * the setters; any field left unset stays null and is parceled as null.
     */
    ArrayList<String> previewImgList;
    String skinName;
    String shareImg;
    String qpId;
    String skinId;
    String bgColor;
    String skinDownloadUrl;
    String isFree;
    String focus;
    String  skinVipLevel;
    String  skinVipMark;
    ArrayList<String> thirdPageImgList;
    String tabImg;
    String previewTopBarBgColor;

    public SkinPreviewBean() {
    }

    /**
     * Reads must mirror writeToParcel one for one: adding, removing or reordering a field in only
     * one of the two methods shifts every later value into the wrong field.
     */
    private SkinPreviewBean(Parcel in) {
        // readArrayList rebuilds the list written by writeList and returns null when a null list
        // was written; the String class loader is enough because only strings are stored.
        previewImgList = in.readArrayList(String.class.getClassLoader());
        skinName = in.readString();
        shareImg = in.readString();
        qpId = in.readString();
        skinId = in.readString();
        bgColor = in.readString();
        skinDownloadUrl = in.readString();
        isFree = in.readString();
        focus = in.readString();
        skinVipLevel = in.readString();
        skinVipMark = in.readString();
        thirdPageImgList = in.readArrayList(String.class.getClassLoader());
        tabImg=in.readString();
        previewTopBarBgColor=in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR by name to rebuild instances, both
     * singly and as arrays.
     */
    public static Parcelable.Creator<SkinPreviewBean> CREATOR = new Parcelable.Creator() {
        @Override
        public SkinPreviewBean createFromParcel(Parcel source) {
            return new SkinPreviewBean(source);
        }

        @Override
        public SkinPreviewBean[] newArray(int size) {
            return new SkinPreviewBean[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; keep both in step when fields change.
        dest.writeList(previewImgList);
        dest.writeString(skinName);
        dest.writeString(shareImg);
        dest.writeString(qpId);
        dest.writeString(skinId);
        dest.writeString(bgColor);
        dest.writeString(skinDownloadUrl);
        dest.writeString(isFree);
        dest.writeString(focus);
        dest.writeString(skinVipLevel);
        dest.writeString(skinVipMark);
        dest.writeList(thirdPageImgList);
        dest.writeString(tabImg);
        dest.writeString(previewTopBarBgColor);
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFocus() {
        return focus;
    }

    public String getIsFree() {
        return isFree;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean.
     */
    public ArrayList<String> getPreviewImgList() {
        return previewImgList;
    }

    public String getQpId() {
        return qpId;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getSkinDownloadUrl() {
        return skinDownloadUrl;
    }

    public String getSkinId() {
        return skinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getSkinVipLevel() {
        return skinVipLevel;
    }

    public String getSkinVipMark() {
        return skinVipMark;
    }

    public ArrayList<String> getThirdPageImgList() {
        return thirdPageImgList;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public void setPreviewImgList(ArrayList<String> previewImgList) {
        this.previewImgList = previewImgList;
    }

    public void setQpId(String qpId) {
        this.qpId = qpId;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setSkinDownloadUrl(String skinDownloadUrl) {
        this.skinDownloadUrl = skinDownloadUrl;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setSkinVipLevel(String skinVipLevel) {
        this.skinVipLevel = skinVipLevel;
    }

    public void setSkinVipMark(String skinVipMark) {
        this.skinVipMark = skinVipMark;
    }

    public void setThirdPageImgList(ArrayList<String> thirdPageImgList) {
        this.thirdPageImgList = thirdPageImgList;
    }

    public String getTabImg() {
        return tabImg;
    }

    public void setTabImg(String tabImg) {
        this.tabImg = tabImg;
    }

    public String getPreviewTopBarBgColor() {
        return previewTopBarBgColor;
    }

    public void setPreviewTopBarBgColor(String previewTopBarBgColor) {
        this.previewTopBarBgColor = previewTopBarBgColor;
    }
}
