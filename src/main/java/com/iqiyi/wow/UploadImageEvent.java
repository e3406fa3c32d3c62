/*
 * Event type for an UploadImageEntity; only an empty constructor is declared here.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.UploadImageEntity;

import org.greenrobot.eventbus.BaseEvent;

public class UploadImageEvent extends BaseEvent<UploadImageEntity> {

    public UploadImageEvent() {
    }
}
