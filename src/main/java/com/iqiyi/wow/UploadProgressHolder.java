/*
 * Wraps one upload progress entity passed to the constructor.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

public class UploadProgressHolder {
    public UserVideoUploadProgressEntity entity;

    public UploadProgressHolder(UserVideoUploadProgressEntity entity){
        this.entity = entity;
    }


}
