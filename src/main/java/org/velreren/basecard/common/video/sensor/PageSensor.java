package org.velreren.basecard.common.video.sensor;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * The device's orientation sensor for a page: while enabled, each new angle (0-359 degrees, or
 * ORIENTATION_UNKNOWN when the device lies flat) goes to the callback.
 */
public class PageSensor extends OrientationEventListener {

    public interface PageSensorCallback {
        void onOrientationChanged(int orientation);
    }

    final PageSensorCallback callback;

    public PageSensor(Context context, PageSensorCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        callback.onOrientationChanged(orientation);
    }
}
