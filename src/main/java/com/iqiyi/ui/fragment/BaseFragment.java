package com.iqiyi.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The app's base page fragment: binds the page's ButterKnife views and clicks once its view is
 * made, lets the page draw under a transparent status bar (setImmersive) into its own status bar
 * view, and carries the page's extra pingback values.
 */
public class BaseFragment extends com.iqiyi.wow.BaseFragment {

    Unbinder unbinder;
    /** The page's title bar (id title_bar in its view), where it has one. */
    public View titleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        titleBar = view.findViewById(com.iqiyi.wow.R.id.title_bar);
    }

    /** The container of the page's header (id header_container in its view). */
    public ViewGroup getHeaderContainer() {
        return getView() == null ? null : (ViewGroup) getView().findViewById(com.iqiyi.wow.R.id.header_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The view standing in for the status bar at the top of the page; null when it has none.
     */
    public View getStatusBarView() {
        return null;
    }

    /**
     * true: the hosting window draws the page under a transparent status bar.
     */
    public void setImmersive(boolean immersive) {
        Window window = getWindow();
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? flags | layoutFlags : flags & ~layoutFlags);
        if (immersive) {
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public void setOptionEnabled(boolean enabled) {
        setHasOptionsMenu(enabled);
    }

    /**
     * The page's own values that its pingbacks carry.
     */
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return getExtraParams();
    }
}
