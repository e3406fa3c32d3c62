/*
 * Sets up a WebView with JavaScript and a fixed group of settings at construction, and registers a
 * WebVideoBridge object that page script can call. A VideoChromeClient passed through
 * setWebChromeClient is kept, so fullscreen queries and the script's video-end signal both go
 * through it. While the page scrolls, an optional header view is slid up with the content until it
 * is fully hidden. Scroll helpers convert content height into view pixels with the current scale.
 */
package com.iqiyi.paopao.middlecommon.views.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Advanced {@link WebView} that supports HTML5 video in fullscreen.
 */
public class VideoEnabledWebView extends WebView {

    public static int MODE_NORMAL = 1;
    public static int MODE_FULLSCREEN = 2;

    /**
     * Set only by setWebChromeClient, and only for VideoChromeClient instances. It stays null
     * until then.
     */
    VideoChromeClient chromeClient;
    /**
     * Header view moved upward by onScrollChanged and measured by getHtmlPadding. Null means no
     * header.
     */
    View parallelMoveView;
    boolean readyToScroll = false;
    Context context;
    /**
     * Ensures that the bridge is registered at most once per instance.
     */
    boolean jsInterfaceAdded;

    /**
     * Creates a new WebView advanced for HTML5 video in fullscreen.
     *
     */
    public VideoEnabledWebView(Context context) {
        super(context);
        this.context = context;
        this.jsInterfaceAdded = false;
        initSettings();
    }

    /**
     * Creates a new WebView advanced for HTML5 video in fullscreen.
     *
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.jsInterfaceAdded = false;
        initSettings();
    }

    /**
     * Creates a new WebView advanced for HTML5 video in fullscreen.
     *
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.jsInterfaceAdded = false;
        initSettings();
    }

    /**
     * Called from every constructor, so every instance gets these settings and the bridge before
     * any page loads.
     */
    void initSettings() {
        // If enabling JavaScript throws, the exception is swallowed so that the rest of setup
        // still runs.
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setSavePassword(true);
        getSettings().setSaveFormData(true);
        getSettings().setUseWideViewPort(true);

        // Below KitKat the view uses NARROW_COLUMNS. From KitKat on it tries TEXT_AUTOSIZING and
        // falls back to NORMAL if that call throws. Remote debugging is turned on only when
        // DebugLog reports a debug build.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            if (DebugLog.isDebug()) {
                setWebContentsDebuggingEnabled(true);
            }
            try {
                getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
        }
        addJavascriptBridge();
    }

    /**
     * Returns false whenever no VideoChromeClient has been set.
     */
    public boolean isVideoFullscreen() {
        return chromeClient != null && chromeClient.isVideoFullscreen();
    }

    void addJavascriptBridge() {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(new WebVideoBridge(context), "iqiyi");
            jsInterfaceAdded = true;
        }
    }

    public void scrollVerticallyBy(int py) {
        scrollBy(0, py);
    }

    public void scrollToBottom() {
        // getContentHeight is in content units, so it is multiplied by the scale and the viewport
        // height is subtracted. For example, content 1000, scale 2 and height 800 give y = 1200.
        scrollTo(getScrollX(), (int) (getContentHeight() * getScale() - getHeight()));
    }

    public boolean canScrollInDirection(boolean down) {
        if (down) {
            // Scrolling down is possible while the scaled content extends more than one scaled
            // unit past the viewport bottom. With content 1000, scale 2 and height 800: at scrollY
            // 1100, 2000 > 1902 gives true; at 1200, 2000 > 2002 gives false.
            return getContentHeight() * getScale() > getScrollY() + getHeight() + getScale();
        } else {
            return !(getScrollY() <= 0);
        }
    }

    public boolean isReadyToScroll() {
        return readyToScroll;
    }

    /**
     * Returns the header's current height, or 0 when no header is set.
     */
    int getHtmlPadding() {
        if (parallelMoveView == null) {
            return 0;
        }
        return parallelMoveView.getHeight();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Negative offsets are ignored. With a header 100 high, t = 30 sets Y to -30, and t = 250
        // pins it at -100.
        if (parallelMoveView != null && t >= 0) {
            if (t < parallelMoveView.getHeight()) {
                parallelMoveView.setY(-t);
            } else {
                parallelMoveView.setY(-parallelMoveView.getHeight());
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Catches any Throwable. It only prints the trace when the trace text names a
        // WebView-provider loading failure; anything else is rethrown.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            String msg = Log.getStackTraceString(e);
            if (msg.contains("android.content.pm.PackageManager$NameNotFoundException")
                || msg.contains("java.lang.RuntimeException: Cannot load WebView")
                || msg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();

            } else {
                throw e;
            }
        }
    }

    public void setParallelMoveView(View target) {
        this.parallelMoveView = target;
    }

    public void setReadyToScroll(boolean canScroll) {
        this.readyToScroll = canScroll;
    }

    /**
     * @see WebView#setWebChromeClient(WebChromeClient)
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Other client types reach super, but the previously kept VideoChromeClient is not
        // cleared.
        if (client instanceof VideoChromeClient) {
            this.chromeClient = (VideoChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    public class WebVideoBridge {

        /**
         * Bound to the enclosing view so that the bridge reads its current chromeClient on each
         * call.
         */
        VideoEnabledWebView owner = VideoEnabledWebView.this;
        Context context;

        public WebVideoBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void notifyVideoEnd() {
            // Script calls this method off the UI thread, so hiding the custom view is posted to
            // the main looper. If no VideoChromeClient is set when the post runs, nothing happens.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (owner.chromeClient != null) {
                        owner.chromeClient.onHideCustomView();
                    }
                }
            });
        }
    }
}
