/*
 * Activity that shows a WebView created in code and loading a fixed address.
 */
package com.iqiyi.minapps.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.minapps.base.BaseActivity;

public class VirtualAppWebViewContainer extends BaseActivity {
    WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a WebView still attached elsewhere is dropped and a
        // new one is built.
        if (webView != null && webView.getParent() != null) {
            webView = null;
        }
        if (webView == null) {
            webView = new WebView(this);
            webView.loadUrl("http://www.videohost.example");
        }
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        super.onCreate(savedInstanceState);
    }
}
