/*
 * A WebView set up for the verification page. Every constructor runs init, which applies
 * restrictive settings, adds a thin progress bar child, filters link navigation and registers a
 * JavaScript bridge. Page script calls invoke with a JSON string. The message is posted to the
 * view's thread, parsed and dispatched by its type field, and a close-page message hands its
 * request object to closeCallback. A link is followed only when its host matches the host of the
 * current page.
 */
package com.iqiyi.paopao.verifycontrol.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.TitleBar;
import com.velreren.baselib.utils.ui.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview
 */

public class SlideVerifyWebView extends WebView {
    public static String TAG = "SlideVerifyWebView";
    /**
     * Holds the same text as the case label that handleJsMessage matches on.
     */
    public static String CLOSE_PAGE_ACTION = "JSBRIDGE_CLOSE_PAGE";



    public interface CloseCallback{
        void  onResult(JSONObject responseJSON);

    }
    /**
     * Must be set before the page sends a close message. While it is null, close messages are
     * dropped.
     */
    public CloseCallback closeCallback;

    public SlideVerifyWebView(Context context) {
        super(context);
        init();
    }

    public SlideVerifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideVerifyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Added as a child of this view, full width and 4 dp tall.
     */
    public ProgressBar progressBar;


    void  init(){
        configureSettings();
        createProgressBar();
        this.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides. Any lower value shows it again if it is hidden, so a later
                // load after completion still shows progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                }else{
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                // The base WebChromeClient is still called after the bar is updated.
                super.onProgressChanged(view, newProgress);

            }
        });
        this.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never navigates on its own. An allowed
                // URL is loaded explicitly through loadUrlInView. An exception while checking or
                // loading leaves the page where it is.
                try {
                    if (!isSameHost(view.getUrl(), url)) {
                        DebugLog.e(TAG, "navigation outside current host ignored");
                        return true;
                    }
                    loadUrlInView(view,url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // resumeTimers acts on JavaScript timers for all WebViews in the process, not just this
        // one.
        this.resumeTimers();
        addJsBridge();

    }


    public void loadUrlInView(WebView view, String url) {
        view.loadUrl(url);
    }

    /**
     * Hosts are compared ignoring case, so Example.com and example.com match. A null URL, or one
     * that parses with no host (for example a relative or data URI), never matches.
     */
    private static boolean isSameHost(String currentUrl, String targetUrl) {
        if (currentUrl == null || targetUrl == null) {
            return false;
        }
        String currentHost = Uri.parse(currentUrl).getHost();
        String targetHost = Uri.parse(targetUrl).getHost();
        return currentHost != null && currentHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Expects an object of the form {type, request}. Malformed JSON and an empty type are logged
     * and ignored. An unknown type passes through the switch with no effect.
     */
    void  handleJsMessage(String message){
        JSONObject json = null;

        try{
            json = new JSONObject(message);
        }catch(JSONException jsonExceoption){
            DebugLog.e(TAG, "json error : json = ", message);
            return;
        }


        String action = json.optString("type");

        if(TitleBar.isEmpty(action)){
            DebugLog.e(TAG, "type is empty");
            return;
        }



        DebugLog.e(TAG, "json = ", message);

        // This is null when request is absent or is not an object, and the callback receives it as
        // is.
        JSONObject request = json.optJSONObject("request");

        switch(action){

            case "JSBRIDGE_CLOSE_PAGE":
                if(closeCallback != null){
                    closeCallback.onResult(request);
                }
                break;
        }

    }
    @SuppressLint("AddJavascriptInterface")
    void  addJsBridge(){
        // Exposes the bridge object to page script under the same name as its class.
        addJavascriptInterface(new IqiyiJsBridge(), "IqiyiJsBridge");
    }

    private class IqiyiJsBridge {

        /**
         * JavascriptInterface methods are called on a WebView background thread, so the message is
         * posted to this view's thread before any callback or UI work.
         */
        @JavascriptInterface
        public void invoke(final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleJsMessage(message);
                }
            });
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    void  configureSettings(){

        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setLoadWithOverviewMode(true);
        // Password saving, form-data saving and the HTTP cache are all off, so each load fetches
        // the page fresh and keeps no entered data.
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);

        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The two file-URL access setters exist from API 16 onward, which is the reason for this
        // version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                getSettings().setAllowFileAccessFromFileURLs(false);
                getSettings().setAllowUniversalAccessFromFileURLs(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    void  createProgressBar(){
        try {
            // Any failure here is caught and printed, and progressBar is then left null.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 4)));
            this.addView(progressBar);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



}
