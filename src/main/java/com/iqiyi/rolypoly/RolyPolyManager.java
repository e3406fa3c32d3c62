package com.iqiyi.rolypoly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.TextureView;

/**
 * Roly-poly playback of an edited clip: while the phone turns, the picture stays upright. It needs
 * the gyroscope and the accelerometer (the gravity provider's inputs); enable sets it up for a
 * video size and hands the visible part of the video (RolyPolyCalculator) to the callback.
 */
public enum RolyPolyManager {
    INSTANCE;

    Application application;
    boolean enabled;
    TextureView view;

    public void init(Application application) {
        this.application = application;
        RolyPolyCalculator.INSTANCE.init(application);
    }

    public boolean isSupported() {
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
                && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The view the upright picture is shown in. */
    public void attach(Activity activity, TextureView view) {
        this.view = view;
    }

    /** degrees is the phone's turn; callback (may be null) hears the visible part for the video size. */
    public void enable(boolean enable, boolean cover, float degrees, Point videoSize, RatioCallback callback) {
        enabled = enable;
        if (enable && callback != null && view != null && view.getWidth() > 0) {
            RolyPolyCalculator.INSTANCE.calculate(cover, true, (int) degrees, videoSize,
                    (float) view.getHeight() / view.getWidth(), callback);
        }
    }
}
