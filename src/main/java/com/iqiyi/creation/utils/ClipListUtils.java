package com.iqiyi.creation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.mp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The collection editor's list of clips: read from and written as JSON, its title, the clip at a
 * point of the joined timeline, and whether it can be published (all files there, at least
 * MIN_LENGTH long; over MAX_LENGTH it is cut at publishing).
 */
public class ClipListUtils {
    static final int MIN_LENGTH = 5000;
    static final int MAX_LENGTH = 600000;

    /** The clips of a JSON array; a clip without an id gets "taskId_" and a random one. */
    public static List<Clip> parseClips(String json, String taskId) {
        List<Clip> clips = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return clips;
        }
        com.google.gson.JsonArray array = new com.google.gson.JsonParser().parse(json).getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            com.google.gson.JsonObject item = array.get(i).getAsJsonObject();
            if (!item.has("id")) {
                item.addProperty("id", taskId + "_" + java.util.UUID.randomUUID());
            }
            clips.add(new Gson().fromJson(item, Clip.class));
        }
        return clips;
    }

    public static String toJson(List<Clip> clips) {
        return new Gson().toJson(clips);
    }

    static int total(List<Clip> clips) {
        int total = 0;
        for (Clip clip : clips) {
            total += clip.getLength();
        }
        return total;
    }

    /** "N clips · mm:ss". */
    public static String buildTitle(Context context, List<Clip> clips) {
        int seconds = total(clips) / 1000;
        return context.getString(R.string.mp_creation_collection_title, clips.size(),
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /** The index of the clip playing at progress (0-1) of the joined duration. */
    public static int positionAt(float progress, int duration, List<Clip> clips) {
        int at = (int) (progress * duration);
        for (int i = 0; i < clips.size(); i++) {
            at -= clips.get(i).getLength();
            if (at < 0) {
                return i;
            }
        }
        return clips.size() - 1;
    }

    /** A clip not downloaded, or whose file is gone. */
    public static boolean hasInvalid(List<Clip> clips) {
        for (Clip clip : clips) {
            if (!clip.isDownloaded() || TextUtils.isEmpty(clip.getVideoPath()) || !new File(clip.getVideoPath()).isFile()) {
                return true;
            }
        }
        return false;
    }

    /** Longer than a collection may be. */
    public static boolean hasTimeout(List<Clip> clips) {
        return total(clips) > MAX_LENGTH;
    }

    public static boolean canPublish(List<Clip> clips) {
        return total(clips) >= MIN_LENGTH;
    }
}
