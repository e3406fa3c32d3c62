/*
 * Wraps a pooled QYWebviewCore in a FrameLayout together with a header text, an optional empty
 * view, a thin progress bar and a hidden download bar, and routes page events from the web clients
 * to one optional Callback. The Activity constructor builds these in order: views, Samsung
 * workaround, web clients and listeners, bottom bar, then a fresh timing pingback record. The
 * two-argument constructor only creates the loader and the pingback record, so initWebview must
 * run before the webview is used. Each load goes through WebUrlLoader, stores the URL and matches
 * it against DownloadUrlCache to bind a download. Progress is scaled, animated and capped by a
 * timeout timer. Download starts are gated by an interceptor, black and white lists and a
 * key-press flag.
 */
package com.iqiyi.webcontainer.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.WebConfig;
import com.iqiyi.webcontainer.core.BottomUIDelegate;
import com.iqiyi.webcontainer.core.WebUrlLoader;
import com.iqiyi.webcontainer.data.BottomUIData;
import com.iqiyi.webcontainer.data.DownloadUrlCache;
import com.iqiyi.webcontainer.interactive.BridgerClassLoader;
import com.iqiyi.webcontainer.interactive.DownloadBottomLayout;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.manager.UiDelegate;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.manager.impl.DefaultUiDelegate;
import com.iqiyi.webcontainer.pingback.TimingPingbackData;
import com.iqiyi.webcontainer.utils.AdDownloadUtils;
import com.iqiyi.webcontainer.utils.DimensionUtils;
import com.iqiyi.webcontainer.utils.LoadingTimer;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.PermissionUtil;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.storage.prefs.SharedPrefsReader;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.basecore.widget.commonwebview.ShareItem;
import org.velreren.basecore.widget.commonwebview.WebSharePop;
import org.velreren.basecore.widget.commonwebview.util.WebToastUtils;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.webview.R;

public final class QYWebviewCorePanel extends FrameLayout{

    private static final String TAG = "QYWebviewCorePanel";

    /**
     * Set to true only by the webview key-down listener, and reset to false each time
     * realInitWebView runs. Download starts proceed only while this is true or on a Samsung
     * device.
     */
    private boolean validClick = false;
    /**
     * The last non-null URL given to setURL. It starts as "", so handleDownloadUrl returns at once
     * until a load has happened.
     */
    private String url = "";

    /**
     * 该webview的监听函数
     */
    public interface Callback {

        void loadResource(WebView view, String url);

        void pageStarted(QYWebviewCorePanel panel, WebView view, String url,
                         Bitmap favicon);

        void pageFinished(QYWebviewCorePanel panel, WebView view, String url);

        /**
         * The boolean result is dropped by notifyUrlLoading, so an implementation cannot stop a
         * load through this panel.
         */
        boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url);

        void receivedError(WebView view, int errorCode, String description,
                           String failingUrl);

        void onTitleChange(QYWebviewCorePanel panel, String title);

        void onProgressChange(QYWebviewCorePanel panel, int newProgress);

        void receivedError(WebView view, WebResourceRequest request,
                                  WebResourceError error);
        /**
         * 拦截webview发起的请求
         */
        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);
    }

    /**
     * 刷新UI操作回调接口
     */
    public interface UIReloadCallback {
        /**
         * initViews registers an implementation that simply calls reload() on this panel.
         */
        void reloadPage();
    }

    /**
     * 分享弹窗
     */
    public WebSharePop.PopWindow mSharePopWindow;

    /**
     * Both clients are replaced with new instances each time setWebViewBothClient runs.
     */
    protected CustomWebViewClient webViewClient;
    protected QYWebviewCoreChromeClient webChromeClient;
    /**
     * Null until setWebViewConfiguration is called. Until then, getWebViewConfiguration hands out
     * a new default instance on every call.
     */
    protected CommonWebViewConfiguration webViewConfiguration;

    /**
     * When null, every notify method silently drops the event.
     */
    public Callback mCallback = null;

    private String serverId;

    /**
     * 所在的Activity
     */
    public Activity mHostActivity = null;

    /**
     * 内部webview实例
     */
    private QYWebviewCore webview = null;

    /**
     * 进度条
     */
    private QYWebviewCoreProgress progressBar = null;

    /**
     * Holds the pending timeout started by notifyPageStarted. It is cancelled when progress
     * reaches 100 or when the next page starts.
     */
    private LoadingTimer loadingTimer = null;

    /**
     * 进度已完成标志位,为真就不再滚动进度条
     */
    private boolean progressFinished = false;

    /**
     * 接入方自定义的bridger bundle
     */
    public QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle = null;

    /**
     * share item, provide share info
     */
    public ShareItem mWebViewShareItem = null;


    /**
     * 底部下载布局
     */
    private DownloadBottomLayout bottomLayout;
    /**
     * 记录是是否需要执行JS
     */
    private boolean shouldAddJs = false;

    /**
     * 记录是否显示empty page
     */
    private boolean emptyLayoutFlag = false;
    /**
     * Set through setOriginView or setCurrentPagerUrl. goBack copies it into lastPagerUrl, and the
     * download listener checks it against the URL white list.
     */
    public String mCurrentPagerUrl = null;//记录当前网页的url
    public String lastPagerUrl = null;//记录后退或者前进时，上一个页面的url

    /**
     * Created by both public constructors. Loading, preloading, downloads, image saving and
     * lifecycle calls all delegate to it.
     */
    WebUrlLoader urlLoader;
    /**
     * If this is still null when initViews runs, a DefaultUiDelegate is made. So setUiDelegate
     * affects the empty view only when called before initViews, i.e. with the two-argument
     * constructor before initWebview.
     */
    UiDelegate uiDelegate;

    /**
     * 底部下载布局对应的apk下载地址
     */
    private String downLoadApkUrl;
    /**
     * Overwritten on every long press with the image URL from the hit test, or null. It is read
     * again when permission request 275 comes back.
     */
    private String imgUrl;
    private String adMonitorExtra;
    private int isCommercial;
    /**
     * adAppName, adAppIconUrl and playsource start as "". The two ad setters ignore null, so these
     * two stay non-null.
     */
    private String adAppName = "";
    private String adAppIconUrl = "";
    private String playsource = "";
    /**
     * JSON flags read on long press: INTERCEPT_LONG_PRESSED, isHideShare and isHideSave.
     */
    private JSONObject longPressedEventArguments = null;
    /**
     * An extra switch ANDed into isCanGoBack, so a caller can block back navigation even when
     * history exists.
     */
    private boolean canGoBackEnabled = true;

    private boolean filterToNative = true;
    /**
     * The order matters. initViews obtains the webview that the Samsung workaround and
     * realInitWebView configure, and realInitWebView uses the urlLoader created just before.
     */
    public QYWebviewCorePanel(Activity activity) {
        super(activity);
        mHostActivity = activity;
        urlLoader = new WebUrlLoader();
        initViews(activity);
        applySamsungWorkaround();
        realInitWebView();
        initBottomLayout();
        registerDownloadHook();
    }

    private boolean catchJsErrors = true;

    /**
     * Builds no views, so webview, progressBar and bottomLayout stay null until initWebview. The
     * flag only adds a debug log line.
     */
    public QYWebviewCorePanel(Activity activity,boolean z){
        super(activity);
        mHostActivity = activity;
        if (z) {
            CoreLog.d(TAG,"AB test");
        }
        urlLoader = new WebUrlLoader();
        registerDownloadHook();
    }
    /**
     * Leaves mHostActivity and urlLoader null, so the loading and download methods cannot be used
     * on such an instance.
     */
    private QYWebviewCorePanel(Context context) {
        super(context);
    }

    /**
     * 三星 API 18 机型关闭硬件加速
     */
    private void applySamsungWorkaround() {
        // The manufacturer is lower-cased first, so "Samsung" and "SAMSUNG" both match.
        if (android.os.Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            // Only API 18 devices are affected. There the webview is moved to a software layer.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setHardwareAccelerationDisable(true);
            }
        }
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.rgb(231, 231, 231));
        
        // The webview comes from the shared QYWebviewCoreCache rather than being constructed here.
        // It gets a back-reference to this panel through mHostPanel.
        webview = QYWebviewCoreCache.shareIntance().obtain(context);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(flParams);
        webview.mHostPanel = this;
        webview.requestFocus();
        webview.requestFocusFromTouch();
        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);

        float density = getResources().getDisplayMetrics().density;

        // A header set earlier through setHeadView, or by an earlier initViews call, is reused and
        // added again.
        if (headView == null) {
            headView = new TextView(context);
            headView.setTextSize(14);
            headView.setTextColor(Color.rgb(153, 153, 153));
            headView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            headView.setMaxLines(1);
            headView.setBackgroundColor(Color.rgb(231, 231, 231));
            headView.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Dp values become pixels with +0.5 rounding. At density 3.0, 30 dp gives (int)90.5 =
            // 90 px for the sides, and 15 dp gives (int)45.5 = 45 px on top.
            headView.setPadding((int) (30 * density + 0.5f), (int) (15 * density + 0.5f), (int) (30 * density + 0.5f), 0);
            headView.setLayoutParams(params);
        }
        // A FrameLayout draws children in the order they are added. The header therefore sits
        // under the webview, the empty view and progress bar lie above it, and the bottom bar
        // added by initBottomLayout is on top.
        addView(headView);
        webview.setHeadView(headView);
        addView(webview);
        if (uiDelegate == null) {
            uiDelegate = new DefaultUiDelegate();
            ((DefaultUiDelegate)uiDelegate).attach(mHostActivity);
            ((DefaultUiDelegate)uiDelegate).init();
            uiDelegate.setReloadCallback(new UIReloadCallback() {
                @Override
                public void reloadPage() {
                    reload();
                }
            });
        }
        // May be null. Then no click handler is bound, and setEmptyLayout only toggles its flag.
        emptyPageLayout = uiDelegate.getEmptyView();
        if (emptyPageLayout != null){
            bindEmptyPageClick();
            addView(emptyPageLayout);
        }

        progressBar = new QYWebviewCoreProgress(context);
        ViewGroup.LayoutParams lps = null;
        // A full-width bar 2 dp high, laid over the top edge of the webview.
        lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 2));
        progressBar.setLayoutParams(lps);
        addView(progressBar);
    }


    private boolean isInUrlWhiteList(String url){
        if(StringUtils.isEmpty(url))
            return false;
        String whiteList = SharedPrefsReader.getString(mHostActivity.getApplicationContext(),"VIDEO_URL_HOST_WHITE_LIST","");
        if(StringUtils.isEmpty(whiteList))
            return false;
        String[] whiteUrls = whiteList.split(",");
        for(String whiteUrl:whiteUrls){
            if(url.contains(whiteUrl)){
                return true;
            }
        }
        return false;
    }

    private View emptyPageLayout;
    private TextView emptyPageText;
    private TextView headView;

    private void bindEmptyPageClick() {
        if (emptyPageLayout == null) {
            return;
        }
        // The listener keeps this panel as its owner so its click body can reload the webview.
        emptyPageLayout.setOnClickListener(new EmptyPageClickListener(this));
    }

    /**
     * Colors and radius come from the BottomUIDelegate, which gets prepare() before
     * getBottomUIData(). A missing delegate or null data falls back to BottomUIData.getDefault().
     * The color strings go through ColorUtil and the radius goes from dp to px.
     */
    private void initBottomLayout() {
        BottomUIData bottomUIData = null;
        if (WebContainerManager.getInstance().bottomUIDelegate != null)
        {
            BottomUIDelegate urlBuilder = WebContainerManager.getInstance().bottomUIDelegate;
            urlBuilder.prepare();
            bottomUIData = urlBuilder.getBottomUIData();
        }
        if (bottomUIData == null) {
            bottomUIData = BottomUIData.getDefault();
        }
        bottomLayout = new DownloadBottomLayout(mHostActivity);
        bottomLayout.downloadButton.setBackgroundColor(ColorUtil.parseColor(bottomUIData.backgroundColor));
        bottomLayout.downloadButton.setBackgroundCoverColor(ColorUtil.parseColor(bottomUIData.backgroundCoverColor));
        bottomLayout.downloadButton.setTextColor(ColorUtil.parseColor(bottomUIData.textColor));
        bottomLayout.downloadButton.setTextCoverColor(ColorUtil.parseColor(bottomUIData.textCoverColor));
        bottomLayout.downloadButton.setButtonRadius(UIUtils.dip2px(bottomUIData.buttonRadius));
        addView(bottomLayout);
        // Added hidden. setBottomUI makes it visible only when downLoadApkUrl is non-empty.
        bottomLayout.setVisibility(View.GONE);
    }




    /**
     下面部分是劫持处理下载
     */

    private void handleDownloadUrl() {
        // Chooses the download bound to the page just loaded. A cache entry matches when its key
        // equals url and its value is non-null, or when its value equals downLoadApkUrl, or when
        // both URLs contain "iqiyi" and ".html?" and share the part before the split.
        if(StringUtils.isEmpty(url) || urlLoader == null){
            return;
        }
        CoreLog.d("QYWebDependent", "current downloadlist" +  DownloadUrlCache.urlMap);
        String downLoadUrl = "";
        // The first matching entry in the map's iteration order wins, because the loop breaks on
        // the first hit.
        for(Map.Entry<String, String> entry : DownloadUrlCache.urlMap.entrySet()){
            if(
                    (url!=null&& url.equals(entry.getKey())&&entry.getValue()!=null)||
                            ((downLoadApkUrl!=null&&entry.getKey()!=null)&&downLoadApkUrl.equals(entry.getValue()))||
                            (url.contains("iqiyi")&&url.contains(".html?")&&entry.getKey().contains("iqiyi")&&entry.getKey().contains(".html?")
                            &&url.split(".html?")[0].equals(entry.getKey().split(".html?")[0]))
                    ){
                downLoadUrl = entry.getValue();
                break;
            }
        }
        // A cached match is bound only if AdDownloadUtils reports a status for it. If it has no
        // status, nothing is bound and downLoadApkUrl is not tried.
        if(!downLoadUrl.equals("")){
            if(AdDownloadUtils.getDownloadStatus(createAdDownloadBean(downLoadUrl,"")) != null){
                urlLoader.bindDownloadUrl(downLoadUrl);
            }
        }else{
            // Used only when no cache entry matched at all.
            if(!StringUtils.isEmpty(downLoadApkUrl)){
                urlLoader.bindDownloadUrl(downLoadApkUrl);
            }
        }
    }

    /**
     * The package name passed in is always "" here, so the lookup relies on the download URL
     * alone.
     */
    private AdAppDownloadExBean createAdDownloadBean(String url, String pkgname) {
        AdAppDownloadExBean bean = new AdAppDownloadExBean();
        bean.setDownloadUrl(url);
        bean.setPackageName(pkgname);
        return bean;
    }

    /**
     * Installs a fresh TimingPingbackData on the manager, replacing any earlier one. setURL,
     * loadUrl and setWebViewConfiguration later write their fields into it.
     */
    private void registerDownloadHook() {
        TimingPingbackData timingPingbackDa = new TimingPingbackData();
        WebContainerManager.getInstance().setTimingPingbackData(timingPingbackDa);
    }



    private QYWebviewCoreCallback getQYWebviewCoreCallback() {
        return this.qyWebviewCoreCallback;
    }

    private QYWebviewCoreCallback qyWebviewCoreCallback = null;


    /**
     * 当前网页地址是否命中视频地址黑名单
     *
     * @return
     */
    private boolean getVideoUrlBlackList() {

        String defaultStr = "";
        // Substring match of the webview's current URL against the comma-separated
        // VIDEO_URL_HOST_BLACK_LIST. An empty list or a null URL (for example, no webview) gives
        // false.
        String blackListStr = SharedPrefsReader.getString(mHostActivity.getApplicationContext(),"VIDEO_URL_HOST_BLACK_LIST","");
        if(StringUtils.isEmpty(blackListStr))
            return false;
        defaultStr = blackListStr;
        if (this.getCurrentUrl()==null) {
            return false;
        }
        String[] blackList = defaultStr.split(",");

        for (String blackUrl : blackList) {
            if (this.getCurrentUrl().contains(blackUrl)) {
                return true;
            }

        }
        return false;
    }



    protected void updateProgress(int newProgress) {
        CoreLog.v(TAG,"progress = " + newProgress);
        // The callback always gets the raw value, even after the bar has finished.
        if ( mCallback != null){
            mCallback.onProgressChange(this,newProgress);
        }

        // Once finished, later values are ignored, including the timer's forced 100, until
        // notifyPageStarted clears the flag.
        if (progressFinished) return;

        // 进度条如果被销毁,不更新进度
        if (progressBar != null) {

            // Scaled by 1.3 so the bar fills before loading ends. 50 becomes 65, 76 becomes 98.8,
            // and 77 becomes 100.1, which is clamped to 100 and marks the bar finished. Exactly
            // 100 is reached only through this clamp.
            float progress =(float) newProgress * 1.3f;
            CoreLog.v(TAG,"progress_l orgin= " + progress);
            if (progress > 100.0f) {
                progress = 100;
                progressFinished = true;
            }
            // 查看进度条状态
            if (progressBar.getVisibility() != View.GONE) {
                if (100 == progress) {
                    if (loadingTimer != null) {
                        loadingTimer.cancel();
                        loadingTimer = null;
                    }
                    // Fills over 300 ms, then hides itself and resets to 0 so the next page starts
                    // from empty.
                    progressBar.animationProgressTo(1.0f, 300,
                            new QYWebviewCoreProgress.Callback() {
                                @Override
                                public void onAnimationStart() {

                                }

                                @Override
                                public void onAnimationFinish() {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    progressBar.setProgress(0);
                                }

                                @Override
                                public void onAnimationCancel() {

                                }
                            });
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // 进度条未达到100就继续滚动,直到滚到100%
                    progressBar.animationProgressTo(progress / 100f, 1500,
                            null);

                }

            }

        }

    }

    /**
     * 调用户接口
     *
     * @param url
     */
    public void notifyUrlLoading(WebView view, String url) {
        if (mCallback != null) {
            mCallback.urlLoading(this, view, url);
        }
    }

    /**
     * 用户接口
     *
     * @param url
     * @param favicon
     */
    public void notifyPageStarted(WebView view, String url, Bitmap favicon) {
        if (mCallback != null) {
            mCallback.pageStarted(this, view, url, favicon);
        }
        // Clearing the flag lets the new page's progress animate again.
        progressFinished = false;
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        if (progressBar != null
                && View.GONE != progressBar.getVisibility()) {
            progressBar.setProgress(0);
            // If no 100 arrives before the 5000 delay, the timeout forces updateProgress(100).
            // That scales to 130, clamps and runs the finishing animation.
            loadingTimer = LoadingTimer.schedule(5000, new LoadingTimer.Callback() {

                @Override
                public void onTimeout() {
                    QYWebviewCorePanel.this.updateProgress(100);
                    // Set here as well, because updateProgress can return before setting it, for
                    // example when progressBar is null.
                    progressFinished = true;
                    loadingTimer = null;
                }
            });
        }

    }


    /**
     * A no-op while there is no webview, for example before initWebview or after destroy.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        if (getWebview() != null) {
            getWebview().addJavascriptInterface(object, name);
        }
    }

    /**
     * 用户接口
     *
     * @param url
     */
    public void notifyPageFinished(WebView view, String url) {
        // Runs only when an inject URL is configured and the API level is above 21. It appends a
        // script element with that src to document.body after each page finish.
        if(webViewConfiguration != null && !TextUtils.isEmpty(webViewConfiguration.mInjectJSUrl) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("var newscript = document.createElement(");
            stringBuilder.append("\"script\"");
            stringBuilder.append(");");
            stringBuilder.append("newscript.src=");
            stringBuilder.append("\"");
            stringBuilder.append(webViewConfiguration.mInjectJSUrl);
            stringBuilder.append("\"");
            stringBuilder.append(";");
            stringBuilder.append("document.body.appendChild(newscript);");
            view.evaluateJavascript(stringBuilder.toString(), null);
        }

        // The callback runs after the script has been queued, so page-finish handlers see the
        // injection already requested.
        if (mCallback != null) {
            mCallback.pageFinished(this, view, url);
        }

    }

    public boolean canGoForward() {
        return webview != null ? webview.canGoForward() : false;
    }

    /**
     * clearWebViewShareItem
     */
    public void clearWebViewShareItem() {
        this.mWebViewShareItem = null;
    }

    /**
     * 设置打包相关
     *
     * @param qyWebContainerConf
     */

    public void conf(QYWebContainerConf qyWebContainerConf) {
        // Copies the progress colors into the bar. Hiding it sets GONE, which also stops
        // notifyPageStarted from starting the timeout timer.
        if (qyWebContainerConf != null) {
            if (progressBar != null) {


                progressBar.mStartColor = qyWebContainerConf.mProgressBarStartColor;
                progressBar.mEndColor = qyWebContainerConf.mProgressBarEndColor;

                if (!qyWebContainerConf.mShowProgressBar) {
                    progressBar.setVisibility(View.GONE);
                }
            }


            // The bridger class is looked up by name first. If that gives none, it is loaded from
            // mBridgerClassPackageClassName.
            Class bridger = BridgerClassLoader
                    .getInstance().getBridgerClass(qyWebContainerConf.mBridgerClassName);
            try {
                if (bridger != null) {

                    Object obj = bridger.newInstance();
                    // Kept only if it is a QYWebviewCoreBridgerBundle. setBridgerBundle hands it
                    // to the webview only when one exists, but the field is set either way.
                    if (obj instanceof QYWebviewCoreBridgerBundle) {
                        setBridgerBundle((QYWebviewCoreBridgerBundle) obj);
                        mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) obj;
                    }
                } else {
                    Object obj = Class.forName(
                            qyWebContainerConf.mBridgerClassPackageClassName).newInstance();
                    if (obj instanceof QYWebviewCoreBridgerBundle) {
                        setBridgerBundle((QYWebviewCoreBridgerBundle) obj);
                        mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) obj;
                    }
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                CoreLog.v(TAG,e);
            }

        }
    }

    public void destroy() {
        if (urlLoader != null) {
            // The webview is handed to the loader and then dropped. After that, getWebview returns
            // null and the null-guarded methods do nothing.
            urlLoader.destroy(this, getWebview());
            webview = null;
        }
    }

    /**
     * @param script
     * @return
     */
    public boolean evaluateJavascript(String script) {
        // Runs the script only on API 21 and above. The method returns false in every case and
        // collects no result.
        if (webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.evaluateJavascript(script, null);
        }
        return false;
    }

    /**
     * @return ADAppIconUrl
     */
    public String getADAppIconUrl() {
        return adAppIconUrl;
    }

    /**
     * @return ADAppName
     */
    public String getADAppName() {
        return adAppName;
    }

    /**
     * @return ADMonitorExtra
     */
    public String getADMonitorExtra() {
        return adMonitorExtra;
    }

    /**
     * @return BottomLayout
     */
    public DownloadBottomLayout getBottomLayout() {
        return bottomLayout;
    }

    public boolean getCanGoBack() {
        return canGoBackEnabled;
    }

    public String getCurrentPagerUrl() {
        return mCurrentPagerUrl;
    }

    public String getCurrentUrl() {
        // Reads the webview's live URL, which can differ from the url field holding the last
        // requested address. It is null without a webview.
        if (getWebview() != null) {
            return getWebview().getUrl();
        }
        return null;
    }


    public String getDownLoadApkUrl() {
        return downLoadApkUrl;
    }

    /**
     * @return EmptyPageLayout
     */
    public View getEmptyPageLayout() {
        return emptyPageLayout;
    }

    public TextView getEmptyPageText() {
        return emptyPageText;
    }

    public TextView getHeadView() {
        return headView;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsCommercial() {
        return isCommercial;
    }

    public boolean getIsValidClick() {
        return validClick;
    }

    public String getLastPagerUrl() {
        return lastPagerUrl;
    }

    public JSONObject getLongPressedEventArguments() {
        return longPressedEventArguments;
    }


    public String getPlaysource() {
        return playsource;
    }

    public QYWebviewCoreProgress getProgressBar() {
        return progressBar;
    }

    public String getServerId() {
        return serverId;
    }

    public WebSharePop.PopWindow getSharePopWindow() {
        return mSharePopWindow;
    }

    public String getURL() {
        return url;
    }

    /**
     * @return UiDelegate
     */
    public UiDelegate getUiDelegate() {
        return uiDelegate;
    }

    public QYWebviewCoreChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * @return webViewClient
     */
    public CustomWebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * @return QYWebviewCorePanelConfiguration
     */
    public CommonWebViewConfiguration getWebViewConfiguration() {
        // An unset configuration gives a new default instance on each call, and that instance is
        // not stored.
        return webViewConfiguration == null ?
                new CommonWebViewConfiguration.Builder().build() : webViewConfiguration;
    }

    /**
     * @param hitTestResult
     * @return
     */
    public String getWebViewImgUrl(WebView.HitTestResult hitTestResult) {
        if (hitTestResult == null) {
            return null;
        }
        // Only plain images and image links give a URL, taken from getExtra. Every other hit type
        // gives null.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return hitTestResult.getExtra();
        }
        return null;
    }

    public ShareItem getWebViewShareItem() {
        return mWebViewShareItem;
    }

    public QYWebviewCore getWebview() {
        // Logs on every call, and most webview accesses in this class go through here.
        CoreLog.i(TAG,webview);
        return webview;
    }

    /**
     * 处理上一页
     */
    public void goBack() {
        if (webview != null) {

            // The current page URL is recorded as the last page before navigating. Any exception
            // from goBack is logged and swallowed.
            getWebview().setMayBeRedirect(true);
            setLastPagerUrl(this.getCurrentPagerUrl());
            try {
                webview.goBack();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                CoreLog.i(TAG,"GoBack: ", e.getMessage());
            }

        }
    }

    /**
     * go forward if can
     */
    public void goForward() {
        if (webview != null) {
            webview.goForward();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar() {
        // GONE, not INVISIBLE, so updateProgress and notifyPageStarted stop touching the bar
        // entirely.
        if (getProgressBar() != null) {
            getProgressBar().setVisibility(GONE);
        }
    }

    public void initWebview()
    {
        // The second half of the two-argument constructor. It does nothing without a host Activity
        // and does not install a new timing record.
        if (mHostActivity == null)
            return;
        initViews(mHostActivity);
        applySamsungWorkaround();
        realInitWebView();
        initBottomLayout();
    }

    public boolean isCanGoBack() {
        // All three must hold: a webview exists, it has history, and canGoBackEnabled is set.
        return webview != null && webview.canGoBack() && getCanGoBack();
    }



    public boolean isCatchJSError() {
        return catchJsErrors;
    }

    public boolean isEmptyLayout() {
        return emptyLayoutFlag;
    }

    public boolean isFilterToNativePlayer() {
        return filterToNative;
    }

    public boolean isIsShouldAddJs() {
        return shouldAddJs;
    }

    public boolean isScrollToTop() {
        return webview.isScrollToTop();
    }

    /**
     * 提前拉取界面
     *
     * @param url
     */
    public void loadPre(String url) {
        // Preloading only happens when WebConfig enables it. Otherwise the call is ignored.
        if (WebConfig.getInstance().isPreloadEnabled()) {
            urlLoader.loadPre(this, url);
        }
    }

    /**
     * loadUrl
     * @param url
     */
    public void loadUrl(String url) {
        // setURL must come before handleDownloadUrl, which reads the url field. Only this overload
        // records the load start time, formatted as "yyyy-MM-dd HH:mm:ss".
        urlLoader.loadUrl(this, getWebview(), url);
        setURL(url);
        handleDownloadUrl();
        if (WebContainerManager.getInstance().getTimingPingbackData() != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            WebContainerManager.getInstance().getTimingPingbackData().loadStartTime = sdf.format(System.currentTimeMillis());
        }
    }

    public void loadUrl(String url, Map<String, String> extraHeaders) {
        // The same store-then-match sequence as loadUrl, but the headers go to the loader and no
        // start time is recorded.
        urlLoader.loadUrl(this, url, extraHeaders);
        setURL(url);
        handleDownloadUrl();
    }

    public void loadUrlAfterPre(String url) {
        urlLoader.loadUrlAfterPre(this, url);
        setURL(url);
        handleDownloadUrl();
    }

    /**
     * 直接使用webview的loadUrl
     */
    public void loadUrlWithOutFilter(String url) {
        // The loader's unfiltered path, followed by the same URL store and download matching.
        urlLoader.loadUrlWithOutFilter(this, url);
        setURL(url);
        handleDownloadUrl();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  getWebChromeClient().onActivityResult(requestCode,resultCode,data);
    }

    public void onPause(){
        if(null != urlLoader){
            urlLoader.onPause(this);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){

        getWebChromeClient().onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Request code 3 is the storage permission for downloads. Only the first grant result is
        // checked before the current page URL and APK URL are handed to startDownload.
        if(requestCode == 3){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                urlLoader.startDownload(getCurrentUrl(),getDownLoadApkUrl());
            } else {
                WebToastUtils.showToast(mHostActivity.getApplicationContext(), mHostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
            }
        }
        // Request code 275 matches the long-press request made in realInitWebView. When granted,
        // the image saved is the last one long-pressed.
        if(requestCode == 275){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                urlLoader.saveImage(this,getImgUrl());
            }else{
                WebToastUtils.showToast(mHostActivity.getApplicationContext(), mHostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
            }
        }


    }
    public void onResume(){

        if(null != urlLoader){
            urlLoader.onResume(this);
        }
    }

    public void onTitleChange(String title) {
        if (mCallback != null) {
            mCallback.onTitleChange(this, title);
        }
    }

    /**
     * 设置webview的client、分享弹窗、下载监听、按键与长按监听
     */
    public void realInitWebView() {
        // Resets the key-press flag for the new setup. setUserAgent("") appends the manager's
        // suffix to the default agent.
        validClick = false;
        setUserAgent("");
        setWebViewBothClient();
        // Each call builds a new share pop window through the loader, which also sets immersive
        // mode when the host is a QYWebContainer.
        setSharePopWindow(urlLoader.createSharePopWindow(this));
        if (getWebview() != null) {
            getWebview().setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    CoreLog.v("QYWebDependent", "receive onclick event");
                    // An interceptor that returns true takes the download over completely, before
                    // any list checks run.
                    if (WebContainerManager.getInstance().downloadInterceptor != null && WebContainerManager.getInstance().downloadInterceptor.interceptDownload(url,userAgent,contentDisposition,mimetype,contentLength) == true){
                        return;
                    }
                    if (QYWebviewBusinessUtil.isCurrentChannelInBlackList(mHostActivity) == true){
                        return;
                    }

                    // Blocked only when the current URL is on the black list and the page URL is
                    // not on the white list.
                    if(getVideoUrlBlackList() && !isInUrlWhiteList(mCurrentPagerUrl)){
                        return;
                    }


                    // validClick判断是否是用户手动点击下载
                    if (validClick || Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                        urlLoader.startDownload(getCurrentUrl(), url);
                        CoreLog.i(TAG,"us:", userAgent, "content:", contentDisposition,
                                "mime:", mimetype, "length:", contentLength);
                    } else {
                        CoreLog.d("QYWebDependent", "user click,but not deal with");
                    }
                }
            });
            getWebview()
                    .setOnkeyDownListener(new QYWebviewCore.OnWebViewkeyDownListener() {

                        @Override
                        public void onKeyDown() {
                            // Once set, the flag stays true for all later downloads until
                            // realInitWebView runs again.
                            validClick = true;
                        }
                    });

            getWebview().setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                    // Recorded on every long press, even when the press is not intercepted.
                    setImgUrl(getWebViewImgUrl(hitTestResult));

                    // Intercepted only when INTERCEPT_LONG_PRESSED is non-zero and the press hit
                    // an image.
                    if(getLongPressedEventArguments() != null
                            && getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") !=0
                            && !TextUtils.isEmpty(getImgUrl())){
                        // With both share and save hidden, the image URL goes to the core callback
                        // as {"data":{"url":...},"result":1}, or with result 0 if building the
                        // JSON fails. The press is consumed even with no callback.
                        if(getLongPressedEventArguments().optInt("isHideShare") ==1
                                &&
                                getLongPressedEventArguments().optInt("isHideSave") ==1){
                            if(getQYWebviewCoreCallback() != null){
                                JSONObject resultObject = new JSONObject();
                                try {
                                    resultObject.put("url",getImgUrl());
                                    getQYWebviewCoreCallback().invoke(buildResultJson(resultObject,1),true);
                                } catch (JSONException e) {
                                    CoreLog.v(TAG, e);
                                    getQYWebviewCoreCallback().invoke(buildResultJson(resultObject,0),true);
                                }
                            }
                            return true;
                        }
                        //动态权限申请
                        if (!PermissionUtil.hasSelfPermission(mHostActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The save resumes in onRequestPermissionsResult under code 275.
                            ActivityCompat.requestPermissions(mHostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 275);
                        } else {
                            if(urlLoader != null){
                                urlLoader.saveImage(QYWebviewCorePanel.this,getImgUrl());
                            }
                        }
                        return true;
                    }
                    // Returning false leaves non-image presses to the webview's default handling.
                    return false;
                }
            });
        }

        // A process-wide static switch, turned on only in debug builds on API 19 and above.
        if (CoreLog.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposed to page scripts as qyJsCollector on API 17 and above only.
            addJavascriptInterface(new CommonJSCollectorNew(mHostActivity), "qyJsCollector");
        }
    }



    private JSONObject buildResultJson(JSONObject data, int result){
        // Keys and values are paired by position, giving {"data": data, "result": result}.
        return JsonUtil.createJsonWithAfferentValue(
                Arrays.asList("data", "result"),
                Arrays.asList(new Object[]{data, result}));
    }



    public void reload() {
        if (webview != null) {
            // The user-agent suffix is checked again before each reload. The contains check keeps
            // it from being appended twice.
            setUserAgent("");
            webview.reload();
        }
    }

    /**
     * setAD ADAppIconUrl
     *
     * @param adAppIconUrl
     */
    public void setADAppIconUrl(String adAppIconUrl) {
        if (adAppIconUrl != null) {
            this.adAppIconUrl = adAppIconUrl;
        }
    }

    /**
     * setADAppName
     *
     * @param adAppName
     */
    public void setADAppName(String adAppName) {
        if (adAppName != null) {
            this.adAppName = adAppName;
        }
    }

    /**
     * setADMonitorExtra
     *
     * @param adMonitorExtra
     */
    public void setADMonitorExtra(String adMonitorExtra) {
        this.adMonitorExtra = adMonitorExtra;
    }

    public void setAllowFileAccess(boolean allowFileAccess) {
        if (getWebview() != null) {
            getWebview().getSettings().setAllowFileAccess(allowFileAccess);
            // File URLs may reach other file URLs according to the flag, but universal access from
            // file URLs is always turned off. These settings apply only above API 15, and failures
            // are logged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    getWebview().getSettings().setAllowFileAccessFromFileURLs(allowFileAccess);
                    getWebview().getSettings().setAllowUniversalAccessFromFileURLs(false);
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                    CoreLog.i(TAG,e);
                }

            }
        }
    }

    /**
     * 设置底部布局
     */
    public void setBottomUI() {

        if (bottomLayout != null) {
            // The bar shows only when an APK URL is set.
            if (!StringUtils.isEmpty(downLoadApkUrl)) {
                bottomLayout.setVisibility(VISIBLE);
            } else {
                bottomLayout.setVisibility(GONE);
            }

        }
        if (webViewConfiguration == null) {
            return;
        }

        // When the configuration asks for the bar, its colors are reset to QYWebContainerConf
        // defaults, replacing any colors set through conf.
        if (webViewConfiguration.mShowProgressBar) {
            QYWebContainerConf conf = new QYWebContainerConf();
            progressBar.mStartColor = conf.mProgressBarStartColor;
            progressBar.mEndColor = conf.mProgressBarEndColor;
        }
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bridgerBundle) {
        if (webview != null) {
            webview.setBridgerBundle(bridgerBundle);
        }
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBackEnabled = canGoBack;
    }

    public void setCatchJSError(boolean isCatchJSError) {
        this.catchJsErrors = isCatchJSError;
    }

    public void setCurrentPagerUrl(String mCurrentPagerUrl) {
        this.mCurrentPagerUrl = mCurrentPagerUrl;
    }

    /**
     * setDownLoadApkUrl
     *
     * @param downLoadApkUrl
     */
    public void setDownLoadApkUrl(String downLoadApkUrl) {
        this.downLoadApkUrl = downLoadApkUrl;
    }

    public void setEmptyLayout(boolean b) {
        if (b) {
            // The flag makes repeated calls no-ops. It changes even when no empty view exists.
            if (isEmptyLayout()) {
                return;
            }
            setIsEmptyLayout(true);
            if (getEmptyPageLayout() == null) {
                return;
            }
            getEmptyPageLayout().setVisibility(VISIBLE);
            // An EmptyView is put into its network-error state. Its tips link opens the
            // net_error_tips router page with the current URL.
            if (getEmptyPageLayout() instanceof EmptyView) {
                ((EmptyView) getEmptyPageLayout()).setNetError(true);
                ((EmptyView) getEmptyPageLayout()).setTipsClickListener(new EmptyView.TipsClickListener() {

                    @Override
                    public void onTipsClick() {
                        QYIntent intent = new QYIntent("iqiyi://router/net_error_tips");
                        intent.withParams("url", getCurrentUrl());
                        ActivityRouter.getInstance().start(getContext(), intent);
                    }
                });
            }
        }
        else {
            if (!isEmptyLayout()) {
                return;
            }
            setIsEmptyLayout(false);
            if (getEmptyPageLayout() == null) {
                return;
            }
            getEmptyPageLayout().setVisibility(GONE);
        }
    }

    public void setEmptyPageLayout(RelativeLayout emptyPageLayout) {
        // The argument must be an EmptyView, or the cast throws ClassCastException. The view is
        // neither added to the layout nor given the retry click handler.
        this.emptyPageLayout = (EmptyView) emptyPageLayout;
    }

    public void setEmptyPageText(TextView emptyPageText) {
        this.emptyPageText = emptyPageText;
    }

    public void setFilterToNativePlayer(boolean isFilterToNativePlayer) {
        this.filterToNative = isFilterToNativePlayer;
    }

    public void setHardwareAccelerationDisable(boolean disable) {
        // Only the disable direction is handled. Passing false leaves the layer type unchanged.
        if (disable) {
            if (getWebview() != null) {
                getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsCommercial(int isCommercial) {
        this.isCommercial = isCommercial;
    }

    /**
     * setIsEmptyLayout
     * @param isEmptyLayout
     */
    public void setIsEmptyLayout(boolean isEmptyLayout) {
        this.emptyLayoutFlag = isEmptyLayout;
    }

    /**
     * setIsShouldAddJs
     *
     * @param isShouldAddJs
     */
    public void setIsShouldAddJs(boolean isShouldAddJs) {
        this.shouldAddJs = isShouldAddJs;
    }

    public void setLastPagerUrl(String lastPagerUrl) {
        this.lastPagerUrl = lastPagerUrl;
    }

    public void setLongPressedEventArguments(JSONObject longPressedEventArguments) {
        this.longPressedEventArguments = longPressedEventArguments;
    }

    public void setOriginView(String defaultOrigin) {
        setCurrentPagerUrl(defaultOrigin);
        String origin = null;
        Uri uri = Uri.parse(defaultOrigin);
        if (uri != null) {
            origin = uri.getHost();
        }
        if (TextUtils.isEmpty(origin))
            origin = "";
        else
            origin = String.format("网页由%1$s提供", origin);

        getHeadView().setText(origin);

    }

    public void setPlaysource(String playsource) {
        this.playsource = playsource;
    }

    public void setQYWebviewCoreCallback(QYWebviewCoreCallback callback) {
        this.qyWebviewCoreCallback = callback;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSharePopWindow(WebSharePop.PopWindow sharePopRelativeLayout) {
        mSharePopWindow = sharePopRelativeLayout;
        // A host that is a QYWebContainer is switched to immersive mode whenever the share window
        // is set.
        if (mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer)mHostActivity).setImmersive(true);
        }
    }

    public void setShowOrigin(boolean showOrigin) {
        if (getWebview() != null) {
            getWebview().setScrollEnable(showOrigin);
        }
    }

    public void setURL(String url) {
        // Null is ignored, so the previous URL and the pingback pageUrl are kept.
        if (url != null) {
            this.url = url;
            if (WebContainerManager.getInstance().getTimingPingbackData() != null)
            {
                WebContainerManager.getInstance().getTimingPingbackData().pageUrl = url;
            }
        }
    }

    /**
     * 设置UiDelegate
     * @param uiDelegate  UI界面代理
     */
    public void setUiDelegate(UiDelegate uiDelegate) {
        // Only stored. The empty view and the reload callback are taken from the delegate when
        // initViews runs.
        this.uiDelegate = uiDelegate;
    }

    public void setUserAgent(String userAgent) {
        // Null or "" means "keep the default agent and append the manager's suffix once". Any
        // other value replaces the whole agent string.
        if (userAgent == null || "".equals(userAgent)) {
            try {
                String mua = webview.getSettings().getUserAgentString();
                if (WebContainerManager.getInstance().getUserAgentSuffix() != null && !mua.contains(WebContainerManager.getInstance().getUserAgentSuffix())) {
                    mua = mua + WebContainerManager.getInstance().getUserAgentSuffix();
                    webview.getSettings().setUserAgentString(mua);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            webview.getSettings().setUserAgentString(userAgent);
        }
    }

    /**
     * 设置统一的webviewclient
     */

    public void setWebViewBothClient() {
        webViewClient = new CustomWebViewClient(this);
        webChromeClient = new QYWebviewCoreChromeClient(this);

        // The clients are always built, but attached only if a webview exists.
        if (getWebview() != null) {
            getWebview().setWebViewClient(webViewClient);
            getWebview().setWebChromeClient(webChromeClient);
        }
    }

    /**
     * 设置打包适配
     *
     * @param configuration
     */
    public void setWebViewConfiguration(
            CommonWebViewConfiguration configuration) {
        // The configuration must be non-null, because its fields are read at once. Every ad field,
        // the download URL and the JS error flag are copied into this panel.
        webViewConfiguration = configuration;
        // 添加广告相关
        setFilterToNativePlayer(configuration.mFilterToNativePlayer);
        setADAppName(configuration.mADAppName);
        setADAppIconUrl(configuration.mADAppIconUrl);
        setADMonitorExtra(configuration.mADMonitorExtra);
        setServerId(configuration.mServerId);
        setPlaysource(configuration.mPlaySource);
        setDownLoadApkUrl(configuration.mDownloadUrl);
        setIsCommercial(configuration.mIsCommercial);
        setCatchJSError(configuration.mIsCatchJSError);
        if (WebContainerManager.getInstance().getTimingPingbackData() != null)
        {
            WebContainerManager.getInstance().getTimingPingbackData().entrancesClass = configuration.mEntrancesClass;
            // The two entrances are joined with "||". For example, "home" and "banner" give
            // "home||banner".
            String entranceId = configuration.mFirstEntrance + "||" + configuration.mSecondEntrance;
            WebContainerManager.getInstance().getTimingPingbackData().entrance = entranceId;
            try {
                // mAdExtrasInfo is parsed as JSON. A non-empty adInfo becomes the pingback ad
                // type, and a JSON parse error is only logged.
                JSONObject adExtras = new JSONObject(configuration.mAdExtrasInfo);
                String adInfo = adExtras.optString("adInfo");
                if (!StringUtils.isEmpty(adInfo))
                {
                    CoreLog.d(TAG,"广告类型" + adInfo);
                    WebContainerManager.getInstance().getTimingPingbackData().adType = adInfo;

                }
            } catch (JSONException e) {
                CoreLog.i(TAG,e);
            }
        }

    }

    /**
     * set WebViewShareItem
     *
     * @param item
     */
    public void setWebViewShareItem(ShareItem item) {
        mWebViewShareItem = item;
    }


    /**
     * @param platform
     */
    public void shareToThirdParty(String platform) {
        // All sharing logic lives in QYWebviewBusinessUtil. This panel only passes itself and the
        // platform.
        QYWebviewBusinessUtil.shareToThirdParty(this, platform);
    }


}
