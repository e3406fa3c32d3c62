package org.velreren.card.page.v3.model;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** When each page URL was last loaded from the network and how long that answer stays fresh. */
public class RefreshRecorder {

    static final RefreshRecorder INSTANCE = new RefreshRecorder();

    /** url -> the time (elapsed realtime, ms) from which the page is due again. */
    final Map<String, Long> dueTimes = new ConcurrentHashMap<>();

    public static RefreshRecorder getInstance() {
        return INSTANCE;
    }

    /** The page at url was just loaded; its answer stays fresh for expireSeconds. */
    public void record(String url, int expireSeconds) {
        if (url != null) {
            dueTimes.put(url, SystemClock.elapsedRealtime() + expireSeconds * 1000L);
        }
    }

    /** True when the page at url was never loaded or its answer has gone stale. */
    public boolean needRefresh(String url) {
        Long due = url == null ? null : dueTimes.get(url);
        return due == null || SystemClock.elapsedRealtime() >= due;
    }
}
