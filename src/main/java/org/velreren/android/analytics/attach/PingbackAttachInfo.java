package org.velreren.android.analytics.attach;

import java.util.HashMap;

/** Values that pingbacks attach to a piece of data, by tag (e.g. that a block was seen). */
public class PingbackAttachInfo {

    final HashMap<String, Object> mValues = new HashMap<>();

    public boolean contains(String tag) {
        return mValues.containsKey(tag);
    }

    public void put(String tag, Object value) {
        mValues.put(tag, value);
    }

    public void remove(String tag) {
        mValues.remove(tag);
    }
}
