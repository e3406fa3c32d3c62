/*
 * Image upload response: the shared envelope carrying a Serializable DataBean with file URLs, ids
 * and pixel width and height.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UploadImageEntity extends BaseUploadDataBean<UploadImageEntity.DataBean> implements Serializable {
    @Keep
    public static class DataBean implements Serializable {
        public String share_url;
        public String file_path;
        public String file_id;
        public String httpInnerUrl;
        public int width;
        public int height;

        /**
         * Leaves width and height out of the text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "share_url='" + share_url + '\'' +
                    ", file_path='" + file_path + '\'' +
                    ", file_id='" + file_id + '\'' +
                    ", httpInnerUrl='" + httpInnerUrl + '\'' +
                    '}';
        }
    }

    /**
     * Looks only at data, so a response with an error code but a non-null data still counts as
     * success.
     */
    public boolean isSuccess(){
        return data!=null;
    }

    /**
     * Prints an empty data part when data is null, instead of the text "null".
     */
    @Override
    public String toString() {
        return "UploadImageEntity{" +
                "code ='" + code + '\'' +
                ", msg ='" + msg + '\'' +
                ", data =" + (data!=null?data.toString():"") +
                '}';
    }
}
