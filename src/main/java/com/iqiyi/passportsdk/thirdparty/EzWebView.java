/*
 * A WebView that configures itself on construction: every constructor runs init, which applies
 * settings, adds a thin horizontal progress bar as a child view and installs both clients. The
 * chrome client drives the bar from page load progress. The view client hands each navigation to
 * handleInnerUrl, which subclasses can override to intercept URLs. Setup failures are caught and
 * logged, so the view is still created even if some settings did not apply.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iqiyi.passportsdk.config.PsdkConfig;
import com.iqiyi.passportsdk.config.PsdkConfigProvider;
import com.iqiyi.psdk.base.utils.PsdkExceptionUtils;
import com.iqiyi.psdk.base.utils.PsdkUtils;

/**
 * 简单的WebView
 */
@Keep
public class EzWebView extends WebView {
    static String TAG = "PsdkWebview--> ";
    public ProgressBar progressBar;

    public EzWebView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public EzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * 处理内部需要处理的URL。
     */
    public void handleInnerUrl(WebView view, String url) {
        // Keeps navigation inside the given view by loading the target there; a null view drops
        // the URL.
        if (view != null) {
            view.loadUrl(url);
        }
    }

    /**
     * Settings are applied before the progress bar and the clients are set. resumeTimers at the
     * end resumes JavaScript timers for every WebView in the process, not only this one.
     */
    void init() {
        initSettings();
        initProgressBar();
        final EzWebView ezWebView = this;
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new page load
                // after completion brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops WebView from loading the URL itself, since handleInnerUrl
                // has already acted on it.
                ezWebView.handleInnerUrl(view, url);
                return true;
            }
        });
        this.resumeTimers();
    }

    //setProgressBarIndeterminateVisibility only work in activity
    void initProgressBar() {
        try {
            // The horizontal style makes setProgress fill a bar; width matches the parent and
            // height is 4 dp converted to pixels.
            progressBar = new ProgressBar(getContext(),
                    null,
                    android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PsdkUtils.dipToPx(getContext(), 4.0F)));
            PsdkConfig psdkConfig = PsdkConfigProvider.getInstance().getConfig();

            // The ClipDrawable reveals the solid colour from the left in proportion to the
            // progress level, so progress 50 shows the left half.
            Drawable drawable = new ClipDrawable(new ColorDrawable(PsdkUtils.parseColor(psdkConfig.progressBarColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
            addView(progressBar);

        } catch (Throwable e) {
            // The failure is logged instead of thrown, so construction of the view continues.
            PsdkExceptionUtils.printStackTrace("PsdkWebview--> ", e);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    void initSettings() {
        try {
            // The whole block sits in one try, so an exception partway through leaves the later
            // settings at WebView defaults.
            WebSettings webSettings = this.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The file-URL access setters exist only from API 16, hence the version gate and the
            // inner catch.
            if (android.os.Build.VERSION.SDK_INT > 15) {
                try {

                    webSettings.setAllowFileAccessFromFileURLs(false);

                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                } catch (Exception e) {
                    PsdkExceptionUtils.printStackTrace("PsdkWebview--> ", e);
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }
            // From API 17, media may start without a user tap.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);

            }

            // From API 21, secure pages may still load some insecure content under compatibility
            // mode.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }


            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            //是否支持viewport属性，默认值 false
            //页面通过`<meta name="viewport" ... />`自适应手机屏幕
            WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
            // Before API 19 narrow columns are used. Later, TEXT_AUTOSIZING is tried, and NORMAL
            // is the fallback if that call throws.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                webSettings.setLayoutAlgorithm(layoutAlgorithm);
            } else {
                try {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                    webSettings.setLayoutAlgorithm(layoutAlgorithm);
                }

            }
        } catch (Exception e) {
            PsdkExceptionUtils.printStackTrace("PsdkWebview--> ", e);
        }

    }

}
