package com.iqiyi.paopao.video.listener;

/**
 * Told by PPVideoStatus when a video view's UI status changes (the PPVideoStatus.UI_STATUS
 * values), and whether the change came from outside the view.
 */
public interface UIStatusListener {
    void onStatusChanged(int oldStatus, int newStatus, boolean outerParamChanged);
}
