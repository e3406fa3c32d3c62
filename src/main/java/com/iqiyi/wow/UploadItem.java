package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.io.Serializable;

/**
 * Serializable upload entry. The STATUS values are non-final statics.
 */
public class UploadItem implements Serializable{
    public static int STATUS_A = 10;
    public static int STATUS_B = 11;
    public static int STATUS_C = 12;
    public UserVideoUploadProgressEntity entity;
    public String title;
    public int progress;
}
