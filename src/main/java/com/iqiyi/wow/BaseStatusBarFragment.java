/*
 * Base fragment that sets up the window's status bar once its view exists and reads page
 * identifiers from the hosting BaseActivity. If a subclass makes noStatusBar() return true, the
 * window goes fullscreen; otherwise only the status bar font style is set. The rpage and ce
 * getters fall back to the superclass value or an empty string when the activity is not a
 * BaseActivity. That includes a detached fragment, where getActivity() is null and instanceof is
 * false.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BaseStatusBarFragment extends BaseFragment implements PageInfoProvider {

    public ViewGroup mFragmentView;

    /**
     * Hook for subclasses: returning true makes onViewCreated set FLAG_FULLSCREEN instead of the
     * font style.
     */
    protected boolean noStatusBar() {
        return false;
    }

    @Override
    public boolean autoSendPagePingback() {
        return false;
    }

    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity());
        }
        return null;
    }

    @Override
    public String getRpage() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getRpage();
        }
        return super.getRpage();
    }

    public String getActivityRpage() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            return activity.getRpage();
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (noStatusBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setStatusBarFontStyle(true);
        }
        // The cast requires the fragment's root view to be a ViewGroup; any other root type throws
        // ClassCastException here.
        mFragmentView = (ViewGroup) view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getActivityCE() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            return activity.getCe();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
