package com.velreren.shortvideo.videocap.utils;

import com.velreren.shortvideo.videocap.entity.SVTransDataEntity;

/**
 * Holds the publish data handed from the local video picker to the editing screens, until the
 * flow ends.
 */
public class TransDataCache {

    static final TransDataCache INSTANCE = new TransDataCache();

    SVTransDataEntity data;

    public static TransDataCache getInstance() {
        return INSTANCE;
    }

    public void setData(SVTransDataEntity data) {
        this.data = data;
    }

    public void clear() {
        data = null;
    }
}
