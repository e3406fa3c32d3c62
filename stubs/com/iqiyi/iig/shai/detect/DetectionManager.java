// Stand-in for the face detection engine (libshai detection, a native engine that can't be had
// here). It keeps the engine's state (library, open, enabled, features, model folder, ignored
// actions) and runs each frame through the registered callbacks; with no engine it finds no face,
// so every frame answers {"faces":[]}.
package com.iqiyi.iig.shai.detect;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetectionManager {
    static final String TAG = "DetectionManager";
    static final DetectionManager INSTANCE = new DetectionManager();

    final List<IDetectionCallBack> callbacks = new ArrayList<>();
    final Set<DetectionFeature> features = new HashSet<>();
    boolean libraryLoaded;
    boolean closed = true;
    boolean enabled;
    String modelDir;
    long ignoredActions;
    int logLevel;

    public static DetectionManager getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    /** There is no engine library to load; the path is only noted. */
    public boolean initLibrary(String libPath) {
        Log.i(TAG, "initLibrary " + libPath);
        libraryLoaded = true;
        return true;
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public synchronized void Open(Context context) {
        closed = false;
    }

    public synchronized void Close() {
        closed = true;
        enabled = false;
    }

    public boolean isHasClosed() {
        return closed;
    }

    public void setModelDir(String dir) {
        modelDir = dir;
    }

    public synchronized void setDetectionFeatures(Set<DetectionFeature> set) {
        features.clear();
        if (set != null) {
            features.addAll(set);
        }
    }

    public synchronized Set<DetectionFeature> getFeature() {
        return new HashSet<>(features);
    }

    public void enable(boolean enable) {
        enabled = enable;
    }

    /** The actions (bit mask) that the current effect needs no detection for. */
    public void changeDetectAction(long actions) {
        ignoredActions = actions;
    }

    public synchronized void registerCallback(IDetectionCallBack callBack) {
        if (callBack != null && !callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    public synchronized void unregisterCallback(IDetectionCallBack callBack) {
        callbacks.remove(callBack);
    }

    /**
     * False while closed, disabled or without a frame; otherwise each callback gets the result and
     * the answer is whether one of them used it.
     */
    public boolean Detect(byte[] data, String frameInfo) {
        List<IDetectionCallBack> targets;
        synchronized (this) {
            if (closed || !enabled || data == null || data.length == 0) {
                return false;
            }
            targets = new ArrayList<>(callbacks);
        }
        boolean used = false;
        for (IDetectionCallBack callBack : targets) {
            used |= callBack.OnDetect("{\"faces\":[]}");
        }
        return used;
    }
}
