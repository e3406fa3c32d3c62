/*
 * Keeps one process-wide map from a registered name to a bridger class. Both register and lookup
 * are synchronized, a later register under the same name replaces the earlier class, and a null
 * name returns null.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;
import java.util.Map;

/** The web container's bridger classes (QYWebviewCoreBridgerBundle), by the name a configuration gives. */
public class BridgerClassLoader {
    private static final BridgerClassLoader INSTANCE = new BridgerClassLoader();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static BridgerClassLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Class<?> bridgerClass) {
        classes.put(name, bridgerClass);
    }

    public synchronized Class<?> getBridgerClass(String name) {
        return name == null ? null : classes.get(name);
    }
}
