package com.velreren.shortvideo.videocap.utils;

import com.google.gson.Gson;

/**
 * The one Gson of the short-video module, for drafts, pingback parameters and upload data.
 */
public class GsonHolder {

    static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
