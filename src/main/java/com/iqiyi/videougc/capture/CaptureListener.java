package com.iqiyi.videougc.capture;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.wow.AppContext;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;

/**
 * Tells the user how a publish started from the capture page ended, wherever the app is by then:
 * a toast (on the main thread; statuses come from the upload's threads) when it succeeded or failed.
 */
class CaptureListener implements PublishStatusTracker.StatusListener {

    @Override
    public void onStatus(String id, PublishStatusTracker.Action action, final PublishStatusTracker.State state, Object value, ShortVideoInfo info) {
        if (action != PublishStatusTracker.Action.Publish
                || (state != PublishStatusTracker.State.Succeed && state != PublishStatusTracker.State.Failed)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SVToastUtils.showToast(AppContext.getContext(), state == PublishStatusTracker.State.Succeed ? "发布成功" : "发布失败");
            }
        });
    }
}
