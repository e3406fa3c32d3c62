/*
 * Receives rendered frames as Bitmaps, progress values and a finish notification.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;

public interface OutputListener {
    void onFrame(Bitmap bitmap);

    void onProgress(double progress);

    void OnOutputFinish();
}
