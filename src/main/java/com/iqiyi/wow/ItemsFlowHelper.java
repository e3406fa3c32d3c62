package com.iqiyi.wow;

import android.graphics.Bitmap;

import org.greenrobot.eventbus.EventBus;

/**
 * What ItemsFlowView leaves to others: the size an item's bitmap is drawn at, and the news that
 * the flow shown under a key has run all its batches.
 */
public class ItemsFlowHelper {

    /** Posted on EventBus when the flow shown under {@code key} has finished. */
    public static class FinishedEvent {
        public final String key;

        FinishedEvent(String key) {
            this.key = key;
        }
    }

    static void notifyFinished(String key) {
        EventBus.getDefault().post(new FinishedEvent(key));
    }

    static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
