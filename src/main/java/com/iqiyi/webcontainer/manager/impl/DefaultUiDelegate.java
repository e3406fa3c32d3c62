package com.iqiyi.webcontainer.manager.impl;

import android.app.Activity;
import android.view.View;

import com.iqiyi.webcontainer.manager.UiDelegate;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.basecore.widget.EmptyView;

/** The default empty page: the app's EmptyView, hidden until a load fails. */
public class DefaultUiDelegate implements UiDelegate {
    private Activity activity;
    private EmptyView emptyView;
    private QYWebviewCorePanel.UIReloadCallback reloadCallback;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        if (activity != null) {
            emptyView = new EmptyView(activity);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setReloadCallback(QYWebviewCorePanel.UIReloadCallback callback) {
        reloadCallback = callback;
    }

    /** The panel reloads on a retry itself; the default page adds nothing to it. */
    @Override
    public RetryListener getRetryListener() {
        return null;
    }
}
