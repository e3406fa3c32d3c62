/*
 * Holds the four strings of a patch download (url, target directory, file name and sign) and makes
 * them Parcelable so they can be packed into a Parcel and rebuilt from it. Instances come either
 * from a Builder's fields or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.iqiyi.hotfix.patchdownloader;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadRequest implements Parcelable {
    String url;
    String fileDir;
    String fileName;
    String sign;


    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads in the order writeToParcel writes: url, fileDir, fileName, sign. A new field has to go
     * at the same position in both methods, or every later string lands in the wrong field.
     */
    private DownloadRequest(Parcel in) {
        url = in.readString();
        fileDir = in.readString();
        fileName = in.readString();
        sign = in.readString();
    }

    /**
     * The framework calls createFromParcel and newArray, and both only forward to parseParcel and
     * allocArray.
     */
    public static Parcelable.Creator<DownloadRequest> CREATOR = new Parcelable.Creator<DownloadRequest>() {
        public DownloadRequest parseParcel(Parcel in) {
            return new DownloadRequest(in);
        }

        public DownloadRequest[] allocArray(int size) {
            return new DownloadRequest[size];
        }

        @Override
        public DownloadRequest createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return allocArray(size);
        }
    };

    /**
     * Copies the Builder's four fields as they are, so any field left unset stays null.
     */
    private DownloadRequest(Builder builder) {
        fileDir = builder.fileDir;
        url = builder.url;
        fileName = builder.fileName;
        sign = builder.sign;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }


    public static class Builder {
        String url;
        String fileDir;
        String fileName;
        String sign;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileDir);
        dest.writeString(fileName);
        dest.writeString(sign);
    }
}
