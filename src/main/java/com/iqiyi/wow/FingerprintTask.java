/*
 * Reads the device's environment info on a background thread, hashes it and saves the result, then
 * on the main thread hands it to the callback's onResult, where a null result counts as a failure.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Makes the device fingerprint in the background, the MD5 of the device's environment
 * (FingerprintManager.getEnvInfo), keeps it and tells the callback.
 */
@SuppressLint("StaticFieldLeak")
public class FingerprintTask extends AsyncTask<FingerprintCallback, Void, String> {
    private final Context context;
    private FingerprintCallback callback;

    public FingerprintTask(Context context) {
        // Holds the application context rather than the one passed in, so no activity is held
        // while the task runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(FingerprintCallback... callbacks) {
        // Only the first callback is used. With none, the fingerprint is still made and saved, but
        // nobody is told.
        callback = callbacks.length > 0 ? callbacks[0] : null;
        String envInfo = FingerprintManager.getInstance().getEnvInfo(context, true);
        if (TextUtils.isEmpty(envInfo)) {
            ReportHelper.reportError(context, "no environment info for the fingerprint");
            return null;
        }
        String fingerprint = DeviceIdHelper.md5(envInfo);
        new FingerprintHelper(context).save(fingerprint);
        return fingerprint;
    }

    @Override
    protected void onPostExecute(String fingerprint) {
        if (callback != null) {
            callback.onResult(fingerprint);
        }
    }
}
