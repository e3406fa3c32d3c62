package org.mlt.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MLT multimedia framework's Properties (org.mlt.framework, native, not
 * available): named values that are set and read back.
 */
public class Properties {
    final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public void setInt(String name, int value) {
        values.put(name, String.valueOf(value));
    }

    public int getInt(String name) {
        String value = values.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public String get(String name) {
        return values.get(name);
    }
}
