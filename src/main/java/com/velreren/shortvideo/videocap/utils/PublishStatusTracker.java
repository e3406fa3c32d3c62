package com.velreren.shortvideo.videocap.utils;

import android.util.Log;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of short-video publishing that outlives one screen: the kind of publishing
 * (business type) the topics and uploads are asked for, and the last status of each draft save
 * or publish by its id.
 */
public class PublishStatusTracker {
    /** The app's own short videos; 1 lists topics through search, 4 publishes without search. */
    static int businessType = 0;

    static final PublishStatusTracker INSTANCE = new PublishStatusTracker();

    public enum Action {
        SaveDraft, Publish
    }

    public enum State {
        Start, Progress, Failed, Succeed
    }

    /** The last status by id: action, state and its value (progress, message or stored id). */
    final Map<String, Object[]> statuses = new HashMap<>();

    public static PublishStatusTracker getInstance() {
        return INSTANCE;
    }

    public static int getBusinessType() {
        return businessType;
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUid() {
        return DeviceInfoUtils.getUserId();
    }

    /**
     * Whether a preselected topic must be looked up on the server: a search page (type 1) already
     * holds every topic it matches, the other lists may not.
     */
    public static boolean needsTopicLookup(int businessType) {
        return businessType != 1;
    }

    public synchronized void notifyStatus(String id, Action action, State state, Object value, ShortVideoInfo info) {
        Log.d("PublishStatusTracker", id + " " + action + " " + state + " " + value);
        statuses.put(id, new Object[]{action, state, value});
        for (StatusListener listener : listeners) {
            listener.onStatus(id, action, state, value, info);
        }
    }

    /** Told of each status of a draft save or publish, as it is noted. */
    public interface StatusListener {
        void onStatus(String id, Action action, State state, Object value, ShortVideoInfo info);
    }

    final java.util.List<StatusListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    /** A new edit begins: the statuses of saves and publishes that have ended are dropped. */
    public synchronized void init(android.app.Application application) {
        for (java.util.Iterator<Object[]> it = statuses.values().iterator(); it.hasNext(); ) {
            Object state = it.next()[1];
            if (state == State.Failed || state == State.Succeed) {
                it.remove();
            }
        }
    }
}
