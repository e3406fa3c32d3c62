/*
 * Tracks installs in progress by component name. start opens an empty waiter list, addListener
 * joins it while the install runs, and finish removes the list and tells each waiter the outcome.
 */
package com.iqiyi.dynamic.component.installer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The components being installed, with the screens waiting for each; guarded by LOCK.
 */
class InstallRegistry {

    static final Object LOCK = new Object();

    private static final Map<String, List<Listener>> installing = new HashMap<>();

    interface Listener {
        void onSuccess();

        void onFailure();
    }

    static boolean isInstalling(String name) {
        return installing.containsKey(name);
    }

    static void addListener(String name, Listener listener) {
        List<Listener> listeners = installing.get(name);
        // Does nothing when the name is not installing, so a listener added after finish is never
        // called.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    static void start(String name) {
        synchronized (LOCK) {
            // Starting a name again replaces its list, dropping any waiters already added.
            installing.put(name, new ArrayList<Listener>());
        }
    }

    static void finish(String name, boolean success) {
        List<Listener> listeners;
        synchronized (LOCK) {
            // The list is taken out under the lock, but the listeners run after it is released, so
            // none of them holds LOCK.
            listeners = installing.remove(name);
        }
        if (listeners != null) {
            for (Listener listener : listeners) {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }
    }
}
