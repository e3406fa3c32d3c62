package com.iqiyi.webcontainer.manager;

import android.view.View;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/** The web panel's own views: the page shown when a load fails, and how it asks for a reload. */
public interface UiDelegate {

    interface RetryListener {
        void onRetry();
    }

    View getEmptyView();

    void setReloadCallback(QYWebviewCorePanel.UIReloadCallback callback);

    RetryListener getRetryListener();
}
