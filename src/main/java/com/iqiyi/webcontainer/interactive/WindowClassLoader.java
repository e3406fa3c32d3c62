/*
 * Keeps one shared registry from configuration names to window classes; both methods lock the
 * instance, so a class registered on any thread is seen by later lookups.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;
import java.util.Map;

/** The web container's window classes (ContainerDelegate), by the name a configuration gives. */
public class WindowClassLoader {
    private static final WindowClassLoader INSTANCE = new WindowClassLoader();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static WindowClassLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A repeated name replaces the earlier class.
     */
    public synchronized void register(String name, Class<?> windowClass) {
        classes.put(name, windowClass);
    }

    public synchronized Class<?> getWindowClass(String name) {
        // A null or unregistered name gives null.
        return name == null ? null : classes.get(name);
    }
}
