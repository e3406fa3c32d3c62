package com.iqiyi.reactnative;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the React pages hand each other by key (a page names its keys in its "extraKey" prop and
 * drops them when it closes; a publish chain keeps its feed's verify info under the chain's id), and
 * whether the upload service is bound yet.
 */
public class RnCache {
    public static boolean uploadBound;
    static final Map<String, Object> values = new HashMap<>();

    public static Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public static void put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public static void remove(String key) {
        synchronized (values) {
            values.remove(key);
        }
    }
}
