/*
 * Turns fragment lifecycle and visible-hint changes into page start and stop callbacks: a page
 * counts as shown only while its view exists, it is resumed and its userVisibleHint is true.
 * setUserVisibleHint, onResume and onPause all feed dispatchUserVisible. That method calls
 * onPageFirstStart the first time after each view creation, onPageRestart after that, or
 * onPageStop otherwise, and passes the same visibility down to getVisibleChildren. A fragment
 * outside a ViewPager and without a parent marks itself visible in onViewCreated; pager and child
 * fragments wait for their host to set the hint.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated = false;
    private boolean firstStarted = false;
    private boolean hostedInPager = false;
    protected boolean userVisibleHint = false;

    /**
     * Does nothing before onCreateView or after onDestroyView; hidden only reaches onPageRestart,
     * as true from onResume and false from setUserVisibleHint.
     */
    private void dispatchUserVisible(boolean hidden, boolean visible) {
        if (viewCreated) {
            boolean resumed = isResumed();
            if (resumed) {
                if (visible) {

                    List<Fragment> children = getVisibleChildren();

                    if (firstStarted) {
                        onPageRestart(hidden);
                    } else {
                        onPageFirstStart();
                        firstStarted = true;
                    }

                    if (children != null) for (Fragment child : children) {
                        child.setUserVisibleHint(true);
                    }
                    // Returning here skips onPageStop, which every other path through a created
                    // view reaches, whether or not the page had started.
                    return;
                } else {
                    List<Fragment> children = getVisibleChildren();
                    if (children != null) for (Fragment child : children) {
                        child.setUserVisibleHint(false);
                    }
                }
            } else {

                List<Fragment> children = getVisibleChildren();

                if (children != null) for (Fragment child : children) {
                    child.setUserVisibleHint(false);
                }
            }

            onPageStop();
        }
    }

    public void logLifecycle(String method) {

    }

    /**
     * called when page restart
     */
    @CallSuper
    public void onPageRestart(boolean hidden) {
        onPageStart();
        logLifecycle("onPageReStart");
    }

    /**
     * Stays true after onPageStop; only onDestroyView clears it.
     */
    @Override
    public boolean getPageVisibleHint() {
        return viewCreated && firstStarted;
    }

    @Override
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    @Override
    public boolean isPageStarted() {
        return viewCreated && firstStarted;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
    }

    @Override
    @CallSuper
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        // Recorded for onViewCreated, so a pager page does not mark itself visible.
        hostedInPager = container instanceof ViewPager;
        logLifecycle("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting firstStarted makes a recreated view get onPageFirstStart again instead of
        // onPageRestart.
        viewCreated = false;
        firstStarted = false;
    }

    @Override
    public final void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        logLifecycle("onPageStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            dispatchUserVisible(false, false);
        }
        logLifecycle("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");
        if (getUserVisibleHint()) {
            dispatchUserVisible(true, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!hostedInPager && getParentFragment() == null) {
            // The fragment is not yet resumed here, so this dispatch takes the stop path; the
            // first start then comes from onResume.
            setUserVisibleHint(true);
        }
        logLifecycle("onViewCreated");
    }

    /**
     * Final and empty, so subclasses cannot hook here; page start reaches them through
     * onPageFirstStart and onPageRestart.
     */
    @Override
    public final void performPageStarted() {

    }

    @Override
    public final void performPageStopped() {

    }

    /**
     * called the first time the page starts after its view is created
     */
    @CallSuper
    public void onPageFirstStart() {
        onPageStart();
        logLifecycle("onPageFirstStart");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Repeat values return early, so dispatch runs only on a real change of the hint.
        if (isVisibleToUser == userVisibleHint) return;
        userVisibleHint = isVisibleToUser;
        dispatchUserVisible(false, isVisibleToUser);
        logLifecycle("setUserVisibleHint");
    }
}
