/*
 * A WebView subclass that applies one fixed set of settings at construction and exposes a
 * QYWebviewCoreNativeCall object to page scripts under a fixed name. It forwards scroll changes
 * and plain taps to listeners its owner registers. setBridgerBundle passes the bundle to that
 * native-call object, so it does nothing if construction failed before creating it. Tap detection
 * keeps touch state in fields that onTouchEvent carries across the down, move and up events of one
 * gesture.
 */
package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class QYWebviewCore extends MyScrollWebView {

    private static String LOG_TAG = "QYWebviewCore";

    public QYWebviewCorePanel mHostPanel = null;
    private QYWebviewCoreChromeClient chromeClient = null;
    private QYWebviewCoreNativeCall nativeCall = null;

    /**
     * Touch-down position and whether the finger has since moved more than 5 px on either axis;
     * reset on each ACTION_DOWN.
     */
    private   float startX;
    private   float startY;
    private   boolean isMove;
    private float x;
    private float y;

    private OnScrollChangedCallback scrollChangedCallback;

    private OnWebViewkeyDownListener keyDownListener;

	public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

	public interface OnWebViewkeyDownListener {
        void onKeyDown();
    }

    public QYWebviewCore(Context context) {
        this(context, null);
    }

    public QYWebviewCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Configuration errors are logged rather than thrown, so the view is always created. A failure
     * partway leaves the later settings and the script bridge unset.
     */
    public QYWebviewCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            config(context);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void config(Context context) throws Exception {
        WebSettings webSettings = this.getSettings();
        try {
            // Wrapped on its own so a failure here does not stop the remaining settings.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http content, such as images, instead of blocking all
            // of it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            // TEXT_AUTOSIZING is available only from KitKat; if setting it throws, NORMAL is used
            // instead.
            try {
                webSettings
                        .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
        }
        // webView存储的bridge对象
        nativeCall = new QYWebviewCoreNativeCall(context, this);
        //这里暴露出一个Interface
        this.addJavascriptInterface(nativeCall, "__$$$_native_call_");
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    public void load(String url) {
        this.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll positions reach the owner only after the base class has handled the change.
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //当手指按下的时候      
            startX = event.getX();
            startY = event.getY();
            CoreLog.debug(LOG_TAG, "startX -->" + startX + ", startY -->" + startY);
            //是否移动了
            isMove = false;
        }
        // A move counts only past 5 px from the down point on either axis, so a 3 px drift still
        // ends as a tap.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //当手指移动的时候  
            if (event.getX() - startX > 5 || event.getX() - startX < -5 || event.getY() - startY > 5 || event.getY() - startY < -5) {
                x = event.getRawX();
                y = event.getRawY();
                isMove = true;
            }
        }
        // A gesture that never passed the threshold is reported as a tap through keyDownListener.
        // The event still reaches the base WebView in every case, so scrolling and link clicks
        // keep working.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isMove) {
                if(keyDownListener != null) {
                    keyDownListener.onKeyDown();
                }
            }

        }
        return super.onTouchEvent(event);
    }




    public void setBridgerBundle(QYWebviewCoreBridgerBundle btBundle) {
        // nativeCall stays null if configuration failed before creating it; the bundle is then
        // dropped.
        if (nativeCall != null) {
            nativeCall.setBridgerBundle(btBundle);
        }
    }
   
    public void setOnScrollChangedCallback(
            OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollChangedCallback = onScrollChangedCallback;
    }

    public void setOnkeyDownListener(OnWebViewkeyDownListener downListener) {
        this.keyDownListener = downListener;
    }

}
