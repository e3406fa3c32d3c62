package com.iqiyi.wow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments: the task id that matches a request's answer event to the fragment
 * that asked, the page values of its pingbacks, and the status bar of its hosting screen.
 */
public class BaseFragment extends Fragment implements ErrorOverlay.RetryListener, ErrorOverlay.DirectListener, PageInfoProvider {

    private ErrorOverlay errorOverlay;
    private final PagePingbackSender pagePingbackSender = new PagePingbackSender(this);

    /** Whether the page's show and hide pingbacks go out by themselves as the page starts and stops. */
    @Override
    public boolean autoSendPagePingback() {
        return true;
    }

    public int getRxTaskID() {
        return System.identityHashCode(this);
    }

    public String getRpage() {
        return "";
    }

    public String getCe() {
        return getActivity() instanceof PingbackBaseActivity ? ((PingbackBaseActivity) getActivity()).getCe() : "";
    }

    public String getActivityRpage() {
        return getActivity() instanceof PingbackBaseActivity ? ((PingbackBaseActivity) getActivity()).getRpage() : "";
    }

    public String getS2() {
        return getActivity() instanceof PingbackBaseActivity ? ((PingbackBaseActivity) getActivity()).getS2() : "";
    }

    public String getS3() {
        return getActivity() instanceof PingbackBaseActivity ? ((PingbackBaseActivity) getActivity()).getS3() : "";
    }

    public String getS4() {
        return getActivity() instanceof PingbackBaseActivity ? ((PingbackBaseActivity) getActivity()).getS4() : "";
    }

    public Map<String, String> onGetPingbackParams() {
        return new HashMap<>();
    }

    /**
     * The added child fragments that are not hidden and are visible to the user.
     */
    public List<Fragment> getVisibleChildren() {
        List<Fragment> visible = new ArrayList<>();
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child != null && child.isAdded() && !child.isHidden() && child.getUserVisibleHint()) {
                    visible.add(child);
                }
            }
        }
        return visible;
    }

    public Window getWindow() {
        return getActivity() == null ? null : getActivity().getWindow();
    }

    public void setStatusBarBackground(int color) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setStatusBarBackground(color);
        }
    }

    public void setStatusBarFontStyle(boolean dark) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setStatusBarFontStyle(dark);
        }
    }

    public void setStatusBarStyle(boolean colored, int color, boolean darkFont) {
        if (colored) {
            setStatusBarBackground(color);
        }
        setStatusBarFontStyle(darkFont);
    }

    /**
     * The page's error overlay, made on first use; a tap on it asks onErrorRetry, or
     * onErrorDirect in state 3.
     */
    public ErrorOverlay getErrorOverlay() {
        if (errorOverlay == null && getContext() != null) {
            errorOverlay = new ErrorOverlay(getContext());
            errorOverlay.setRetryListener(this);
            errorOverlay.setDirectListener(this);
        }
        return errorOverlay;
    }

    /**
     * Lays the overlay over the page's view in the given state (0 loading, 1 and 2 network
     * errors, others set by the page).
     */
    public void showError(int state) {
        ErrorOverlay overlay = getErrorOverlay();
        if (overlay == null) {
            return;
        }
        if (overlay.rootView.getParent() == null && getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).addView(overlay.rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setState(state);
        overlay.rootView.setVisibility(View.VISIBLE);
    }

    private ToolbarHelper toolbarHelper;

    /**
     * Puts the default toolbar at the top of the page's view; its back arrow finishes the hosting
     * activity. Call it once the view exists, e.g. from onViewCreated.
     */
    public void setDefaultToolbar() {
        if (getView() instanceof ViewGroup) {
            toolbarHelper = ToolbarHelper.install((ViewGroup) getView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    /**
     * The title on the default toolbar; without one it is not shown.
     */
    public void setTitle(String title) {
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
    }

    public void hideError() {
        if (errorOverlay != null) {
            errorOverlay.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorRetry() {
        hideError();
    }

    /**
     * A tap on the overlay in state 3, whose action the page sets.
     */
    @Override
    public void onErrorDirect() {
        hideError();
    }

    private boolean pageStarted;

    /**
     * The page shows: here on resume; LazyLoadFragment calls it on visibility changes instead.
     */
    public void onPageStart() {
        pageStarted = true;
        pagePingbackSender.onPageShow();
    }

    public void onPageStop() {
        pageStarted = false;
        pagePingbackSender.onPageHide();
    }

    public boolean isPageStarted() {
        return pageStarted;
    }

    public boolean getPageVisibleHint() {
        return isResumed() && getUserVisibleHint();
    }

    public void performPageStarted() {
        onPageStart();
    }

    public void performPageStopped() {
        onPageStop();
    }

    /**
     * A page that subscribes to events (its requests' answers) gets them while it exists; the bus
     * refuses a subscriber without any @Subscribe method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    EventBusHelper.register(this);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (errorOverlay != null && errorOverlay.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorOverlay.rootView.getParent()).removeView(errorOverlay.rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /** The page's ButterKnife views and clicks are bound once its view is made. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        performPageStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        performPageStopped();
    }
}
