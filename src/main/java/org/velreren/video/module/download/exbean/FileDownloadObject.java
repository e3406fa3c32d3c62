/*
 * Describes one file download that can travel in a Parcel. It holds the url, which also serves as
 * the id, the file name and target path, a nested DownloadConfig, a status code from 0 to 4,
 * progress counts and an error code. Both classes write their fields in a fixed order and read
 * them back in that same order. A field added on one side must be added on the other at the same
 * place.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file download: where it comes from, where it goes, how it is checked, and how far it got.
 * The url is its id. It crosses to the download service inside FileDownloadExBean.
 */
public class FileDownloadObject implements Parcelable {
    /**
     * The download states run from 0 to 4; a new object starts at STATUS_WAITING.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_ABORTED = 4;

    /**
     * Rebuilds an object through the parcel constructor, which must read the fields in the order
     * that writeToParcel writes them.
     */
    public static final Parcelable.Creator<FileDownloadObject> CREATOR = new Parcelable.Creator<FileDownloadObject>() {
        public FileDownloadObject createFromParcel(Parcel in) {
            return new FileDownloadObject(in);
        }

        public FileDownloadObject[] newArray(int size) {
            return new FileDownloadObject[size];
        }
    };

    /**
     * The url doubles as the id, so getId and getDownloadUrl return the same string.
     */
    String fileId;
    String fileName;
    String filePath;
    /**
     * Set to a default config at construction; the parcel constructor replaces it with the config
     * read back.
     */
    public DownloadConfig mDownloadConfig = new DownloadConfig();
    public int status = STATUS_WAITING;
    /**
     * The progress counts, which toString shows as completeSize/totalSize, for example 512/2048.
     */
    public long completeSize;
    public long totalSize;
    public String errorCode;

    public FileDownloadObject(String url, String fileName, String filePath) {
        this.fileId = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    /**
     * Reads the fields in exactly the order that writeToParcel writes them; any mismatch shifts
     * every later read.
     */
    FileDownloadObject(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        mDownloadConfig = in.readParcelable(DownloadConfig.class.getClassLoader());
        status = in.readInt();
        completeSize = in.readLong();
        totalSize = in.readLong();
        errorCode = in.readString();
    }

    public String getId() {
        return fileId;
    }

    public String getDownloadUrl() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadPath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        // The nested config is written with the same flags, and its own writeToParcel sets the
        // layout of its seven fields.
        dest.writeParcelable(mDownloadConfig, flags);
        dest.writeInt(status);
        dest.writeLong(completeSize);
        dest.writeLong(totalSize);
        dest.writeString(errorCode);
    }

    @Override
    public String toString() {
        return "FileDownloadObject{id=" + fileId + ", path=" + filePath + ", status=" + status
                + ", " + completeSize + "/" + totalSize + "}";
    }

    /**
     * How a download is run: verifyWay 1 checks the finished file against verifySign.
     */
    public static class DownloadConfig implements Parcelable {
        /**
         * Reads the seven fields in writeToParcel's order, turning each boolean back from an int
         * where any non-zero value means true.
         */
        public static final Parcelable.Creator<DownloadConfig> CREATOR = new Parcelable.Creator<DownloadConfig>() {
            public DownloadConfig createFromParcel(Parcel in) {
                DownloadConfig config = new DownloadConfig();
                config.needVerify = in.readInt() != 0;
                config.verifyWay = in.readInt();
                config.verifySign = in.readString();
                config.type = in.readInt();
                config.allowMobileNetwork = in.readInt() != 0;
                config.supportJump = in.readInt() != 0;
                config.needRetry = in.readInt() != 0;
                return config;
            }

            public DownloadConfig[] newArray(int size) {
                return new DownloadConfig[size];
            }
        };

        public boolean needVerify;
        public int verifyWay;
        public String verifySign;
        public int type;
        /**
         * These three default to true and needVerify to false, so a plain config keeps retries on.
         */
        public boolean allowMobileNetwork = true;
        boolean supportJump = true;
        boolean needRetry = true;

        public void setSupportJump(boolean supportJump) {
            this.supportJump = supportJump;
        }

        public void setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
        }

        public boolean isNeedRetry() {
            return needRetry;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans go out as 1 or 0, because createFromParcel reads back plain ints in this
            // order.
            dest.writeInt(needVerify ? 1 : 0);
            dest.writeInt(verifyWay);
            dest.writeString(verifySign);
            dest.writeInt(type);
            dest.writeInt(allowMobileNetwork ? 1 : 0);
            dest.writeInt(supportJump ? 1 : 0);
            dest.writeInt(needRetry ? 1 : 0);
        }
    }
}
