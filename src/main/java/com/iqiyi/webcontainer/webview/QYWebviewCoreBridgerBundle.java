package com.iqiyi.webcontainer.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions that a page may call through the JS bridge (QYWebviewCoreNativeCall), by name.
 * A web panel has its own bundle (its bridger class); the shared one holds what window classes
 * register for every page, and answers where the panel's own bundle has no such action.
 */
public class QYWebviewCoreBridgerBundle {
    private static final QYWebviewCoreBridgerBundle SHARED = new QYWebviewCoreBridgerBundle();

    private final Map<String, QYWebviewCoreBridgerAgent.Callback> actions = new HashMap<>();

    public static QYWebviewCoreBridgerBundle shareIntance() {
        return SHARED;
    }

    public synchronized void register(String action, QYWebviewCoreBridgerAgent.Callback callback) {
        actions.put(action, callback);
    }

    public synchronized QYWebviewCoreBridgerAgent.Callback get(String action) {
        return actions.get(action);
    }
}
