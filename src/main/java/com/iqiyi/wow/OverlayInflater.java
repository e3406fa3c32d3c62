/*
 * Shows one inflated layout at a time inside a container, removing the previous one first, and
 * keeps its overlay_content_layout child.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.App;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

public class OverlayInflater {
    static final int marginPx = PPScreenUtils.dpToPx(App.get(), 15.0F);
    View overlayView;
    ViewGroup contentLayout;
    ViewGroup container;
    Context context;
    public OverlayInflater(Context context,ViewGroup container){
        this.context = context;
        this.container=container;
    }

    public void show(int resId) {
        if (overlayView != null) {
            container.removeView(overlayView);
        }
        // Inflated with the container as parent but not attached, so its layout params suit the
        // container before addView.
        overlayView = LayoutInflater.from(context).inflate(resId, container, false);
        contentLayout = (ViewGroup) overlayView.findViewById(R.id.overlay_content_layout);
        container.addView(overlayView);
    }
}
