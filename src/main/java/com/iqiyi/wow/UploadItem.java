package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.io.Serializable;

/**
 * Serializable upload entry. The STATUS values are non-final statics; progress holds one of them,
 * which the draft row shows as draft (10), uploading (11) or failed (12).
 */
public class UploadItem implements Serializable{
    public static int STATUS_A = 10;
    public static int STATUS_UPLOADING = 11;
    public static int STATUS_STOPPED = 12;
    public UserVideoUploadProgressEntity entity;
    public String title;
    public int progress;
}
