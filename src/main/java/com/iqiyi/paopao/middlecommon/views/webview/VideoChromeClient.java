/*
 * The web view asks for full screen through onShowCustomView and leaves it through
 * onHideCustomView. A non-null customView marks full screen as on, and the stored callback is told
 * once when the view is dropped.
 */
package com.iqiyi.paopao.middlecommon.views.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's video full screen: the page's custom view goes into the given container,
 * over the screen, until the page or the video leaves full screen.
 */
public class VideoChromeClient extends WebChromeClient {

    final ViewGroup fullscreenContainer;
    View customView;
    CustomViewCallback customViewCallback;

    public VideoChromeClient(ViewGroup fullscreenContainer) {
        this.fullscreenContainer = fullscreenContainer;
    }

    public boolean isVideoFullscreen() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time: a second request is refused at once by
        // reporting it hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullscreenContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        fullscreenContainer.removeView(customView);
        fullscreenContainer.setVisibility(View.GONE);
        // Cleared before the callback, so isVideoFullscreen reads false and a nested
        // onHideCustomView returns early.
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
