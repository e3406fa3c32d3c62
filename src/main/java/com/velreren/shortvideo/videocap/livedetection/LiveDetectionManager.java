package com.velreren.shortvideo.videocap.livedetection;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts the live (face) detection that a creator passes once before uploading local videos. The
 * detection page belongs to the face SDK, which registers it for the action below; it answers
 * RESULT_OK with data to request code 10001 when the user passed.
 */
public class LiveDetectionManager {
    public static final String ACTION_DETECT = "com.velreren.shortvideo.action.LIVE_DETECTION";
    public static final int REQUEST_CODE = 10001;
    static final LiveDetectionManager INSTANCE = new LiveDetectionManager();

    public static LiveDetectionManager getInstance() {
        return INSTANCE;
    }

    /** {longitude, latitude} of the phone's last fix, or an empty array. */
    public String[] getLocation(Activity activity) {
        return LocationHelper.lastLocation(activity);
    }

    public void requestLocation(Activity activity, LocationHelper.Callback callback) {
        LocationHelper.requestSingleFix(activity, callback);
    }

    public void startDetection(Activity activity, String bizId, String authToken) {
        Intent intent = new Intent(ACTION_DETECT).putExtra("biz_id", bizId).putExtra("auth_token", authToken);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "暂不支持活体检测", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
