package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * A window class of the web container (registered with WindowClassLoader or named by class):
 * the container hands it its layout, title bar, bridges and page events. Each hook does nothing
 * unless a window class overrides it.
 */
public class ContainerDelegate {
    public Activity activity;
    public QYWebContainer container;

    public Activity getActivity() {
        return activity;
    }

    public void buildLayout(FrameLayout rootLayout, LinearLayout contentLayout) {
    }

    public void onContainerCreated(QYWebContainer container, QYWebContainerConf conf, QYWebviewCoreBridgerBundle bundle) {
    }

    public void onCreateTitleBar(TitleBar titleBar) {
    }

    /** The title view of title bar style 5, or null for none. */
    public View createTitleView(LinearLayout contentLayout) {
        return null;
    }

    public void setMenuBackground(Drawable drawable) {
    }

    public void onProgressChange(QYWebContainer container, int progress) {
    }

    public void onTitleChange(QYWebContainer container, String title) {
    }

    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(QYWebviewCorePanel panel, WebView webView, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
