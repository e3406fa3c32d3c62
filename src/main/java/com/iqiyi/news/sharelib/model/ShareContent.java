/*
 * Holds the fields of an item to share and moves them through an Android Parcel. Each concrete
 * subclass supplies a type code through getShareType, which the no-argument constructor copies
 * into contentType, and the static factories choose the subclass. writeToParcel and the Parcel
 * constructor must keep the same field order. CREATOR rebuilds a generic anonymous instance whose
 * getShareType returns the parceled contentType, so the concrete subclass is not restored.
 */
package com.iqiyi.news.sharelib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareContent implements Parcelable {
    public String title;
    public String description;
    public String webpageUrl;
    public String path;
    public int contentType;
    public int miniProgramType;
    public String userName;

    public String imageUrl;
    public byte[] thumbData;

    public abstract int getShareType();

    public ShareContent() {
        // This runs before any subclass field initializers, so getShareType must not depend on
        // subclass state; the subclass shown here returns a constant.
        contentType = getShareType();
    }

    public static ShareContent createImage(String path) {
        return new ShareContentImage(path);
    }

    /**
     * A web page known only by its URL.
     */
    public static ShareContent createFromUrl(String webpageUrl) {
        return new ShareContentWebpage(null, null, webpageUrl, null, null);
    }

    public static ShareContent createWebpage(String title, String description,
                                             String webpageUrl, String imageUrl,
                                             byte[] thumbData, String userName, int miniProgramType) {
        return new ShareContentWebpage(title, description, webpageUrl, imageUrl, thumbData, userName, miniProgramType);
    }

    /**
     * path, userName and miniProgramType are not read here or written by writeToParcel, so after a
     * round trip they are null, null and 0.
     */
    protected ShareContent(Parcel in) {
        title = in.readString();
        description = in.readString();
        webpageUrl = in.readString();
        imageUrl = in.readString();
        thumbData = in.createByteArray();
        contentType = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(webpageUrl);
        dest.writeString(imageUrl);
        dest.writeByteArray(thumbData);
        dest.writeInt(contentType);
    }

    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return readContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return newContentArray(size);
        }

        public ShareContent[] newContentArray(int size) {
            return new ShareContent[size];
        }

        // The Parcel constructor never calls getShareType, so contentType keeps the value read
        // from the parcel, and getShareType then reports that same value.
        public ShareContent readContent(Parcel in) {
            return new ShareContent(in) {
                @Override
                public int getShareType() {
                    return contentType;
                }
            };
        }
    };
}
