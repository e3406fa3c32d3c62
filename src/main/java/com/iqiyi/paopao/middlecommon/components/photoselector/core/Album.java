package com.iqiyi.paopao.middlecommon.components.photoselector.core;

import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos as the picker lists it; the album of all photos offers the camera cell.
 */
public class Album {

    final String name;
    final boolean showCamera;
    final List<PhotoInfo> photos = new ArrayList<>();

    public Album(String name, boolean showCamera) {
        this.name = name;
        this.showCamera = showCamera;
    }

    public String getName() {
        return name;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }
}
