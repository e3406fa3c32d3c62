package com.iqiyi.passportsdk.callback;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;
import java.util.Map;

/**
 * The answer to a region list request: the lists by kind ("local", "hotareas", "areas").
 */
public interface RegionCallback {
    void onSuccess(Map<String, List<Region>> regionsMap);

    void onFailure();
}
