/*
 * Hosts one React page full-screen and passes the activity's lifecycle, new intents, results and
 * back presses to its QYReactView. onCreate builds the view and installs it as the content. It
 * then reads the intent's extras and hands them to the view as one arguments parcel. The dialog
 * hooks do nothing until a subclass returns a dialog from getDialog.
 */
package com.velreren.qyreact.container.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;

/**
 * A screen that is one React page: its content is a QYReactView started with the intent's "bizId",
 * the page's component and launch options ("mainComponentName", "initprops" by default) and
 * "isdebug". The loading dialog (getDialog) shows until the page is in place; the view is told of
 * the screen's lifecycle, results and back key.
 */
public abstract class QYReactActivity extends ReactBaseActivity implements EventAwareListener {
    /**
     * Set in onCreate. The null checks below cover callers that arrive before that.
     */
    protected QYReactView mReactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is installed even when there is no bizId, so the screen is never blank of
        // content.
        mReactView = new QYReactView(this);
        mReactView.setBackgroundColor(Color.WHITE);
        setContentView(mReactView);
        String bizId = getIntent().getStringExtra("bizId");
        // Without a bizId, the screen keeps an empty white view: no dialog is shown and no
        // arguments are set.
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        // The dialog is shown before the arguments are handed over, so it is already up when the
        // page starts loading.
        showDialog();
        // The component name and launch options go through the overridable getters. Subclasses can
        // replace what the intent supplies.
        mReactView.setReactArguments(new HostParamsParcel.Builder().bizId(bizId)
                .componentName(getMainComponentName()).launchOptions(getLaunchOptions())
                .debugMode(getIntent().getBooleanExtra("isdebug", false)).build());
    }

    /**
     * Returning null turns showDialog and dismissDialog into no-ops. Both call this on every use,
     * so an override must return the same dialog each time for dismiss to reach the one shown.
     */
    public Dialog getDialog() {
        return null;
    }

    public void showDialog() {
        // The dialog is not shown once the activity is finishing.
        if (getDialog() != null && !isFinishing()) {
            getDialog().show();
        }
    }

    public void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    /**
     * The launch options are null when the intent has no "initprops".
     */
    public Bundle getLaunchOptions() {
        return getIntent().getBundleExtra("initprops");
    }

    public String getMainComponentName() {
        return getIntent().getStringExtra("mainComponentName");
    }

    /**
     * Null only before onCreate has made the view.
     */
    public String getUniqueID() {
        return mReactView == null ? null : mReactView.getUniqueID();
    }

    public void sendEvent(String action, WritableMap map) {
        if (mReactView != null) {
            mReactView.sendEvent(action, map);
        }
    }

    /**
     * Events emitted to this screen are ignored unless a subclass overrides this.
     */
    @Override
    public void handleEvent(String action, ReadableMap params, Promise promise) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is told of each lifecycle step after the activity's own super call.
        if (mReactView != null) {
            mReactView.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactView != null) {
            mReactView.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactView != null) {
            mReactView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The view handles back first. The default back runs only when the view is missing or
        // reports that it did not handle the press.
        if (mReactView == null || !mReactView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mReactView != null) {
            mReactView.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
