/*
 * Keeps one process-wide set of download tasks, held as plain objects, that callers add and
 * remove; the set is synchronized so that threads can change it concurrently.
 */
package com.iqiyi.downloadgo.networkdirector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The downloads that a network change concerns.
 */
public class NetworkDetective {

    private static final NetworkDetective INSTANCE = new NetworkDetective();

    /**
     * Membership follows the tasks' equals and hashCode, so adding an equal task twice keeps one
     * entry.
     */
    private final Set<Object> tasks = Collections.synchronizedSet(new HashSet<Object>());

    public static NetworkDetective getInstance() {
        return INSTANCE;
    }

    public void addTask(Object task) {
        tasks.add(task);
    }

    public void removeTask(Object task) {
        tasks.remove(task);
    }
}
