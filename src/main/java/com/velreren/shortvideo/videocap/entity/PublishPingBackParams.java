/*
 * Collects one flag per edit feature through its setters and turns them into report fields with
 * toParams. Every flag starts false, so a feature whose setter is never called reports "0". Being
 * Serializable, the object can travel between pages in an intent or bundle.
 */
package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * Which edit features a published video used, for the publish report.
 */
public class PublishPingBackParams implements Serializable {
    boolean albumVideo;
    boolean usingChangeVoice;
    boolean usingFilter;
    boolean usingMusic;
    boolean usingSpecialEffect;
    boolean usingTextSticker;
    boolean usingTimeEffect;

    public void setAlbumVideo(boolean value) {
        albumVideo = value;
    }

    public void setUsingChangeVoice(boolean value) {
        usingChangeVoice = value;
    }

    public void setUsingFilter(boolean value) {
        usingFilter = value;
    }

    public void setUsingMusic(boolean value) {
        usingMusic = value;
    }

    public void setUsingSpecialEffect(boolean value) {
        usingSpecialEffect = value;
    }

    public void setUsingTextSticker(boolean value) {
        usingTextSticker = value;
    }

    public void setUsingTimeEffect(boolean value) {
        usingTimeEffect = value;
    }

    /** The report fields: "1" for a feature used, "0" for one not used. */
    public java.util.Map<String, String> toParams() {
        // A LinkedHashMap keeps the fields in the order they are put; each call builds a new map,
        // so changing it leaves the flags untouched.
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        // The report keys do not follow the field names: albumVideo goes out as isPhotoVideo.
        params.put("isPhotoVideo", albumVideo ? "1" : "0");
        params.put("changeVoice", usingChangeVoice ? "1" : "0");
        params.put("filter", usingFilter ? "1" : "0");
        params.put("music", usingMusic ? "1" : "0");
        params.put("specialEffect", usingSpecialEffect ? "1" : "0");
        params.put("textSticker", usingTextSticker ? "1" : "0");
        params.put("timeEffect", usingTimeEffect ? "1" : "0");
        return params;
    }
}
