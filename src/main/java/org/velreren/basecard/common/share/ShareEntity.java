/*
 * Describes one share item: id, name, icon and description, plus block, rpage, rseat, a share URL,
 * a platform string and a paopao flag. It can be parceled or Java-serialized. The platform field
 * is meant to hold one of the static keys declared at the top. Only id, name, icon and desc cross
 * a Parcel, while the remaining fields survive only Java serialization or direct use.
 */
package org.velreren.basecard.common.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareEntity implements Parcelable, Serializable {

    public static String ZFB = "zfb";
    public static String FB = "fb";
    public static String WX = "wechat";
    public static String WXPYQ = "wechatpyq";
    public static String PAOPAO = "paopao";
    public static String WB = "xlwb";
    public static String QZONE = "qqsp";
    public static String QQ = "qq";
    public static String SHORTCUT = "shortcut";
    public static String COPYLIKE = "link";
    public static String LINE = "line";
    public static String PLATFORM_NONE = "none";

    public ShareEntity() {
    }

    /**
     * Always returns false here; a subclass can override it.
     */
    public boolean localResouce() {
        return false;
    }

    /**
     * Reads the four public strings in the same order writeToParcel writes them. Block, rpage,
     * rseat, shareUrl, platform and showPaoPao are not parceled, so after a round trip those
     * strings are null and showPaoPao is false.
     */
    public ShareEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(desc);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so a received entity carries only the
     * four parceled fields.
     */
    public static Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String id;
    public String name;
    public String icon;
    public String desc;
    String block;
    String rpage;
    String rseat;
    String shareUrl;
    String platform;
    boolean showPaoPao;

    /**
     * Sets only id; every other field stays null or false until its setter runs.
     */
    public ShareEntity(String id) {
        this.id = id;
    }

    public String getBlock() {
        return block;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRpage() {
        return rpage;
    }

    public String getRseat() {
        return rseat;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShowPaoPao() {
        return showPaoPao;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowPaoPao(boolean showPaoPao) {
        this.showPaoPao = showPaoPao;
    }
}
