package com.velreren.qyreact.container.view;

import android.app.Activity;

import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.qyreact.utils.QYReactLog;

/**
 * Starts a React view with its arguments: when its page's bundle may run, the view gets its host
 * on the shared base bundle; otherwise it shows its fail view.
 */
class CardViewComponent {
    Activity activity;
    QYReactView view;
    HostParamsParcel params;

    CardViewComponent(Activity activity) {
        this.activity = activity;
    }

    void start(QYReactView view, HostParamsParcel params) {
        this.view = view;
        this.params = params;
        if (activity == null) {
            return;
        }
        if (QYReactChecker.isEnable(activity, params)) {
            view.setupHost(params, "assets://" + QYReactConstants.BUNDLE_BASE);
        } else {
            QYReactLog.d("react page not enabled:", params.getBizId());
            view.showFailView();
        }
    }

    /** The fail view's retry: starts the same view with the same arguments again. */
    void reload(int attempt) {
        if (view != null) {
            start(view, params);
        }
    }

    void release() {
        activity = null;
        view = null;
    }
}
