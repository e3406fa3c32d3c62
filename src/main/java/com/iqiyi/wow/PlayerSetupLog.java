package com.iqiyi.wow;

import android.util.Log;

/**
 * Debug log of the player setup.
 */
public class PlayerSetupLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
