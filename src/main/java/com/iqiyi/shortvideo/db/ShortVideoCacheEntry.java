package com.iqiyi.shortvideo.db;

/**
 * One stored short video (a draft or a publish in progress): its id, its status and the
 * ShortVideoInfo JSON.
 */
public class ShortVideoCacheEntry {
    String id;
    String status;
    String json;

    ShortVideoCacheEntry(String id, String status, String json) {
        this.id = id;
        this.status = status;
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
