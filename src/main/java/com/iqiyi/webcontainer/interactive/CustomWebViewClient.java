/*
 * shouldOverrideUrlLoading tries its handlers in a fixed order and stops at the first that claims
 * the url: the custom interface, the redirect check, the native player, then any scheme outside
 * http, https, file, about and javascript. Only a url that none of them claims is left to the web
 * view. Requests go to the panel's callback first and then to replaceJS.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * The web panel's view client: it hands the page's start, end, errors and requests to the panel
 * and its callback, opens video pages in the native player, steps back over a redirect, and hands
 * links that are no web pages (other apps' schemes) to the system.
 */
public class CustomWebViewClient extends WebViewClient {

    /** Takes a page's links first (true: dealt with). */
    public interface CustomWebViewClientInterface {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private final QYWebviewCorePanel panel;
    private CustomWebViewClientInterface custom;

    public CustomWebViewClient(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    public void setCustomWebViewClientInterface(CustomWebViewClientInterface custom) {
        this.custom = custom;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        panel.setEmptyLayout(false);
        panel.notifyPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        panel.setCurrentPagerUrl(url);
        panel.notifyPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The panel is told before any handler runs, so it sees every link, including the ones
        // handled here.
        panel.notifyUrlLoading(view, url);
        if (custom != null && custom.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (QYWebviewBusinessUtil.checkRedirect(panel, url)) {
            panel.getWebview().setMayBeRedirect(false);
            QYWebviewBusinessUtil.handleRedirect(panel);
            return true;
        }
        // The maybe-redirect flag is cleared for a link that is not a redirect as well, with a
        // null check because the web view may be gone.
        if (panel.getWebview() != null) {
            panel.getWebview().setMayBeRedirect(false);
        }
        if (QYWebviewBusinessUtil.loadNativeVedio(panel, url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("about") && !scheme.equals("javascript")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no app resolves the intent nothing starts, but true is still returned so the
            // web view does not try to load the scheme itself.
            if (intent.resolveActivity(panel.mHostActivity.getPackageManager()) != null) {
                panel.mHostActivity.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = panel.mCallback != null ? panel.mCallback.interceptRequest(view, request) : null;
        // The callback's response wins; otherwise replaceJS decides, and a null from both leaves
        // the request to the web view.
        return response != null ? response : QYWebviewBusinessUtil.replaceJS(panel, request.getUrl().toString());
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (panel.mCallback != null) {
            panel.mCallback.loadResource(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a main-frame failure shows the empty layout, so a failed image or script leaves the
        // page in place.
        if (request.isForMainFrame()) {
            panel.setEmptyLayout(true);
        }
        if (panel.mCallback != null) {
            panel.mCallback.receivedError(view, request, error);
        }
    }
}
