/*
 * Collects up to four album items together with a group-first flag, serializable as one unit.
 */
package com.velreren.shortvideo.videocap.entity.ablum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SVAlbumLineModels implements Serializable {
    List<SVAlbumItemModel> albumItemModels = new ArrayList<>();
    boolean isGroupFirst;

    public void addAlbumModel(SVAlbumItemModel model) {
        // Once four items are held, or when model is null, the call adds nothing and reports
        // nothing.
        if (albumItemModels.size() < 4) {
            if (model != null) {
                albumItemModels.add(model);
            }
        }

    }

    /**
     * Returns the live list, so items added through it are not held to the cap of four.
     */
    public List<SVAlbumItemModel> getAlbumItemModels() {
        return albumItemModels;
    }

    public boolean isGroupFirst() {
        return isGroupFirst;
    }

    public void setIsGroupFirst(boolean isGroupFirst) {
        this.isGroupFirst = isGroupFirst;
    }
}
