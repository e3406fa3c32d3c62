/*
 * Capture screen that, on creation, registers one process-wide CaptureListener with the
 * PublishStatusTracker singleton.
 */
package com.iqiyi.videougc.capture;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;

@Route(path = "/videougc/1100")
public class TakeVideoActivity extends ShortVideoCapActivity
{
    /**
     * Static field outlives each activity instance, so later creations reuse it.
     */
    static CaptureListener captureListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null check keeps repeated onCreate calls from adding further listeners.
        if (null == captureListener)
        {
            captureListener = new CaptureListener();
            PublishStatusTracker.getInstance().addListener(captureListener);
        }
    }
}
