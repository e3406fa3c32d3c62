package org.teldetix.video.preload;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The videos the player fetches ahead, in order: a new list takes the place of the last one, each
 * episode once (its first entry), and at most MAX_COUNT of them.
 */
public class PreloadManager {
    static final int MAX_COUNT = 5;
    static final PreloadManager INSTANCE = new PreloadManager();

    final LinkedHashMap<String, PreloadVideoData> queue = new LinkedHashMap<>();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preload(List<PreloadVideoData> list) {
        queue.clear();
        for (PreloadVideoData data : list) {
            if (queue.size() >= MAX_COUNT) {
                break;
            }
            if (data != null && !TextUtils.isEmpty(data.getTvId()) && !queue.containsKey(data.getTvId())) {
                queue.put(data.getTvId(), data);
            }
        }
    }

}
