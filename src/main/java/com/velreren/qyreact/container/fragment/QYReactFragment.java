/*
 * Hosts a QYReactView inside a FrameLayout that is created on attach, building the view only once
 * params are set, the container exists and the enable check passes. The view is built on attach
 * unless lazy loading is on and the fragment is hidden; in that case the first visible hint builds
 * it. Params must be set through initReactParams before onAttach or before that later visible
 * hint, since nothing else calls initReactView. Lifecycle, activity-result, permission, back and
 * new-intent calls are forwarded to the view only when it exists. Subclasses may supply one
 * loading Dialog or one DialogFragment, a component name and launch options through hooks that
 * return null here.
 */
package com.velreren.qyreact.container.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;

public class QYReactFragment extends Fragment implements EventAwareListener {
    /**
     * True from onPause until the next onResume, so other code can tell a resume that follows a
     * pause.
     */
    public boolean mIsFromOnPause = false;
    public String mPageRPage;
    /**
     * These flags are stored so they can be applied when the view is created later in
     * initReactView.
     */
    boolean applyReactChildSize = false;
    boolean dialogWasShowing;
    boolean loading = false;
    /**
     * Defaults to true so that a fragment which never receives a visibility hint still loads on
     * attach.
     */
    boolean userVisible = true;
    boolean lazyLoad = false;
    ViewGroup rootContainer;
    QYReactView reactView;
    HostParamsParcel reactParams;

    public QYReactFragment() {
    }

    void initReactView() {
        // Returning silently makes repeated calls harmless: once the view exists, or while params,
        // container or enablement are missing, nothing is built.
        if (reactView != null || reactParams == null || rootContainer == null || !isRNEnable(reactParams)) {
            return;
        }
        if (TextUtils.isEmpty(reactParams.getBizId())) {
            throw new RuntimeException("biz id or bundle path is null");
        }

        // Both hooks overridden is rejected because showDialog would then show two loading UIs at
        // once.
        if (getDialog() != null && getDialogFragment() != null) {
            throw new UnsupportedOperationException("you can't create dialog or dialog fragment at the same time!!\nJust override getDialog or getDialogFragment");
        }
        // The dialog is shown before the view is built and is not dismissed here; callers dismiss
        // it through dismissDialog.
        showDialog();

        reactView = createReactView();
        reactView.setBackgroundColor(Color.WHITE);
        reactView.setParentFragment(this);
        // Values already present in the params win; the hooks only fill in a missing component
        // name or missing launch options.
        if (TextUtils.isEmpty(reactParams.getComponentName())) {
            reactParams.setComponentName(getMainComponentName());
        }
        if (reactParams.getLaunchOptions() == null) {
            reactParams.setLaunchOptions(getLaunchOptions());
        }
        reactView.setApplyReactChildSize(applyReactChildSize);
        reactView.setUserVisible(userVisible);
        reactView.setReactArguments(reactParams);

        // Replays a displayLoading(true) call that arrived before the view existed.
        if (loading) {
            reactView.showLoading();
        }

        rootContainer.addView(reactView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    QYReactView createReactView() {
        return new QYReactView(getActivity());
    }

    public void dismissDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        if (getDialogFragment() != null) {
            getDialogFragment().dismiss();
        }
    }

    /**
     * Passing false only records the flag and does not hide a loading indicator that is already
     * showing.
     */
    public void displayLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            if (reactView != null) {
                reactView.showLoading();
            }
        }
    }

    public Dialog getDialog() {
        return null;
    }

    public DialogFragment getDialogFragment() {
        return null;
    }

    public String getMainComponentName() {
        return null;
    }

    public ViewGroup getRootView() {
        return rootContainer;
    }

    public String getUniqueID() {
        if (reactView != null)
            return reactView.getUniqueID();
        return null;
    }

    @Override
    public void handleEvent(String eventName, ReadableMap properties, Promise promise) {

    }

    public boolean hasReactParam() {
        return reactParams != null;
    }

    public void initReactParams(HostParamsParcel params) {
        reactParams = params;
    }

    /**
     * getDialog is checked first, so a subclass overriding both hooks would only report the
     * Dialog.
     */
    public boolean isDialogShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        if (getDialogFragment() != null && getDialogFragment().getDialog() != null) {
            return getDialogFragment().getDialog().isShowing();
        }
        return false;
    }

    /**
     * Enabled for every params here; ReactFragment overrides this with a real check.
     */
    public boolean isRNEnable(HostParamsParcel reactParams) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactView != null) {
            reactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The container is created in onAttach rather than onCreateView so initReactView can add
        // the view before the fragment has a view hierarchy; with lazyLoad false, or lazyLoad true
        // but visible, the view is built right here.
        rootContainer = new FrameLayout(getActivity());
        if (!lazyLoad || userVisible)
            initReactView();
    }

    public boolean onBackPressed() {
        return reactView != null
                && reactView.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the same container built on attach; after onDestroy it is null and so is the
        // result.
        if (rootContainer != null) {
            rootContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactView != null) {
            reactView.onDestroy();
            reactView = null;
        }
        // Clearing the container makes initReactView a no-op until the next onAttach.
        rootContainer = null;
    }

    public void onFragmentHidden() {

    }

    public void onFragmentShow() {

    }

    public boolean onNewIntent(Intent intent) {
        return reactView != null
                && reactView.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactView != null) {
            reactView.onActivityPause();
            // onFragmentHidden is only called when a view exists, mirroring onResume.
            onFragmentHidden();
        }
        mIsFromOnPause = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (reactView != null) {
            reactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactView != null) {
            reactView.onResume();
            // A resumed fragment that is not visible to the user only gets onResume; the
            // activity-resume signal and onFragmentShow wait for a visible hint.
            if (userVisible) {
                reactView.onActivityResume();
                onFragmentShow();
            }
        }
        mIsFromOnPause = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop hides a showing Dialog and records it, and onStart shows it again; a
        // DialogFragment is not handled this way.
        if (dialogWasShowing && getDialog() != null) {
            getDialog().show();
        }
        dialogWasShowing = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getDialog() != null && getDialog().isShowing()) {
            dialogWasShowing = true;
            getDialog().hide();
        }
    }

    public void requestPermissions(String[] permissions, int results, PermissionListener listener) {
        if (reactView != null) {
            reactView.requestPermissions(permissions, results, listener);
        }
    }

    public void sendEvent(String eventName, WritableMap properties) {
        if (reactView != null) {
            reactView.sendEvent(eventName, properties);
        }
    }

    public void setApplyReactChildSize(boolean applyReactChildSize) {
        this.applyReactChildSize = applyReactChildSize;
        if (reactView != null) {
            reactView.setApplyReactChildSize(this.applyReactChildSize);
        }
    }

    /**
     * 设置懒加载
     */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * 设置r页面的r_page
     */
    public void setPageRPage(String mPageRPage) {
        this.mPageRPage = mPageRPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before the view exists, a true hint builds it (the lazy-load path) and a false hint only
        // records the flag.
        if (reactView == null) {
            if (isVisibleToUser) {
                initReactView();
            }
            return;
        }
        reactView.setUserVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // Code 1 is sent on becoming visible and code 2 on hiding, each paired with
            // onFragmentShow or onFragmentHidden.
            reactView.sendLifeCycleEvent(1);
            onFragmentShow();
        } else {
            reactView.sendLifeCycleEvent(2);
            onFragmentHidden();
        }
    }

    public void showDialog() {
        if (getDialog() != null) {
            getDialog().show();
        }
        if (getDialogFragment() != null) {
            // The DialogFragment goes into the child fragment manager under the tag "loading".
            getDialogFragment().show(getChildFragmentManager(), "loading");
        }
    }

    public Bundle getLaunchOptions() {
        return null;
    }

}
