/*
 * Collects what one routed start needs: a url, a Bundle of typed extras and OR-ed launch flags,
 * built by chaining the with- methods and read back by the router.
 */
package org.velreren.video.router.intent;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A router request: the route url and the extras and flags handed to the target.
 */
public class QYIntent {
    String url;
    Bundle extras = new Bundle();
    int flags;

    public QYIntent(String url) {
        this.url = url;
    }

    public QYIntent withParams(String key, Object value) {
        // Order matters: String, Integer, Boolean and Long are all Serializable, so their typed
        // puts come before the Serializable fallback; a null or other value is skipped.
        if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public QYIntent withFlags(int flags) {
        // Flags are OR-ed in, so repeated calls add flags and never clear earlier ones.
        this.flags |= flags;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }
}
