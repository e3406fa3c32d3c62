package org.velreren.video.router.utils;

import android.content.Intent;

public class IntentExtras {
    /** The extra, or null when the intent is null or its extras cannot be read. */
    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) return null;
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
