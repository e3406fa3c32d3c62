package com.iqiyi.reactnative;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * The JavaScript callbacks a React page keeps waiting, by the name of the request they answer
 * (e.g. "share", "checkStoragePermission"): a success and an error callback each.
 */
public class CallbackHolder {
    final Map<String, Callback> successCallbacks = new HashMap<>();
    final Map<String, Callback> errorCallbacks = new HashMap<>();

    public Callback getSuccessCallback(String name) {
        return successCallbacks.get(name);
    }

    public Callback getErrorCallback(String name) {
        return errorCallbacks.get(name);
    }

    public void clear() {
        successCallbacks.clear();
        errorCallbacks.clear();
    }
}
