package com.velreren.shortvideo.videocap.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the short-video screens: capture, clipping, local video, preview and publishing. They
 * use its fragment manager for their panels, and its loading dialog while they work.
 */
public class BaseVideoActivity extends FragmentActivity {
    ProgressDialog loading;

    public void showLoading(String text) {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(text);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }
}
