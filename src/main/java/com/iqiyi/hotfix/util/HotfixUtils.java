/*
 * Runs a callback once, on the first screen-off broadcast after a ScreenState is made: the
 * constructor registers a receiver with the given context, and that receiver unregisters itself
 * before it calls killAppQuietly.
 */
package com.iqiyi.hotfix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HotfixUtils {

    /**
     * Waits for the screen to go off, then asks once for the quiet restart.
     */
    public static class ScreenState {

        public interface ScreenOffCallback {
            void killAppQuietly();
        }

        public ScreenState(final Context context, final ScreenOffCallback callback) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Unregistering first means a later screen-off never reaches the callback
                        // again; it must be the same context that registered the receiver.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.killAppQuietly();
                        }
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
