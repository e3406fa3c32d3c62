/*
 * Routes each event to the listeners registered under its unique id, using one shared instance.
 * Registration happens under the instance's lock. Delivery happens outside the lock, on the thread
 * that calls emitEvent.
 */
package com.velreren.qyreact.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands each event to the listeners registered under its unique id.
 */
public class ReactEventManager {

    static ReactEventManager sInstance = new ReactEventManager();

    /**
     * Each set is copy-on-write, so emitEvent can iterate it outside the lock while listeners are
     * added or removed.
     */
    final Map<String, Set<ReactEventListener>> listeners = new HashMap<>();

    public static ReactEventManager getInstance() {
        return sInstance;
    }

    synchronized void register(String uniqueID, ReactEventListener listener) {
        Set<ReactEventListener> set = listeners.get(uniqueID);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(uniqueID, set);
        }
        // Registering the same listener twice under one id has no extra effect, because it is a
        // set.
        set.add(listener);
    }

    synchronized void unregister(String uniqueID, ReactEventListener listener) {
        Set<ReactEventListener> set = listeners.get(uniqueID);
        if (set != null) {
            set.remove(listener);
            // Dropping empty sets keeps ids with no listeners out of the map.
            if (set.isEmpty()) {
                listeners.remove(uniqueID);
            }
        }
    }

    public void emitEvent(ReactEvent event) {
        Set<ReactEventListener> set;
        // Only the lookup is locked. A listener may therefore unregister during delivery without
        // blocking, and the loop keeps iterating its snapshot.
        synchronized (this) {
            set = listeners.get(event.getUniqueID());
        }
        // An event whose id has no listeners is dropped silently.
        if (set != null) {
            for (ReactEventListener listener : set) {
                listener.handleReactEvent(event);
            }
        }
    }
}
