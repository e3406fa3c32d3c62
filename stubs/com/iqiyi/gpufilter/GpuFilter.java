package com.iqiyi.gpufilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native GPU filter node (one GL effect of the filter engine). It renders
 * nothing: it keeps the parameters set on it and the nodes it feeds, so that reads of a parameter
 * give back the last value written.
 */
public class GpuFilter {
    private static long nextHandle = 1;
    private static final Map<Long, GpuFilter> live = new HashMap<>();

    private final long handle;
    private final String name;
    private final Map<String, Object> params = new HashMap<>();
    private final List<GpuFilter> targets = new ArrayList<>();

    public GpuFilter(String name, String config) {
        this.name = name;
        synchronized (GpuFilter.class) {
            handle = nextHandle++;
            live.put(handle, this);
        }
    }

    static synchronized GpuFilter find(long handle) {
        return live.get(handle);
    }

    public long getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public void setParam(String key, int value) {
        params.put(key, value);
    }

    public void setParam(String key, float value) {
        params.put(key, value);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, byte[] value) {
        params.put(key, value);
    }

    /** -1 when the key was never set as a number. */
    public int getIntParam(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).intValue() : -1;
    }

    /** 0 when the key was never set as a number. */
    public float getFloatParam(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0.0f;
    }

    /** This node's output feeds target. */
    public void connect(GpuFilter target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void addTarget(GpuFilter target) {
        connect(target);
    }

    public List<GpuFilter> getTargets() {
        return targets;
    }
}
