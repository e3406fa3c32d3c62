/*
 * ProcessEvent carrying a list of upload progress entities; the constructor stores the given list
 * reference.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.util.List;

public class UploadProgressList extends ProcessEvent {
    public UploadProgressList(List<UserVideoUploadProgressEntity> entities) {
        this.entities = entities;
    }

    public List<UserVideoUploadProgressEntity> entities;
}
