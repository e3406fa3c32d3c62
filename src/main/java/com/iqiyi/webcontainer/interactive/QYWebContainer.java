/*
 * Hosts a web panel inside an Activity: it builds a vertical stack of views and loads a URL taken
 * from a configuration object. onCreate calls initConf, which reads the configuration from the
 * intent, applies the screen orientation, builds the views in initViews and then starts the load
 * in loadContent. In preload mode 1 the load already happens inside initViews, so loadContent
 * returns early. An optional ContainerDelegate, created by reflection from class names in the
 * configuration, receives layout, title-bar, progress, page and result callbacks. Back presses go
 * to an interceptor first, then to web history, and finish the activity last.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.ConfLogger;
import com.iqiyi.webcontainer.manager.LifecycleListener;
import com.iqiyi.webcontainer.manager.UiDelegate;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.manager.impl.DefaultUiDelegate;
import com.iqiyi.webcontainer.utils.DimensionUtils;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.calc.ColorUtil;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.callback.BackPressInterceptor;
import org.velreren.video.router.annotation.RouterMap;

/**
 * Routed screen that receives page events from its panel through QYWebviewCorePanel.Callback and
 * forwards most of them to the delegate when one exists.
 */
@RouterMap("iqiyi://router/qy_web_container")
public class QYWebContainer extends Activity implements QYWebviewCorePanel.Callback {
    /**
     * Filled by setConfiguration or initConf. After initConf it is never null, because a default
     * QYWebContainerConf is used when the intent has none.
     */
    private QYWebContainerConf conf = null;
    /**
     * Stays null unless initViews finds a class that can be instantiated and assigned to
     * ContainerDelegate. Every delegate call in this class is guarded by a null check.
     */
    public ContainerDelegate delegate = null;


    private TitleBar titleBar = null;
    /**
     * Title view supplied by the delegate for title style 5. It is used instead of titleBar, which
     * then stays null.
     */
    private View customView = null;
    private CustomProgressView customProgressView = null;
    /**
     * Outermost view. It holds contentLayout, and the delegate may add views to it in buildLayout.
     */
    public FrameLayout rootLayout = null;

    /**
     * Starts as GONE and sits below the web panel in contentLayout.
     */
    public FrameLayout hiddenLayout = null;
    /**
     * Vertical stack, filled in this order: status bar placeholder, title bar (styles 1 to 4), web
     * panel, hiddenLayout.
     */
    public LinearLayout contentLayout = null;
    private QYWebviewCorePanel webPanel = null;


    /**
     * When true, onTitleChange leaves the title text alone. It is copied from conf.mLockTitleText
     * in initConf.
     */
    private boolean lockTitle = false;
    /**
     * Set in onResume and cleared in onPause and onStop, so getInstance returns the container only
     * while it is resumed. The weak reference does not keep a destroyed activity alive.
     */
    private static WeakReference<QYWebContainer> instance;
    protected LinearLayout statusBarView;
    /**
     * Final URL built by prepareUrl: scheme fixed, then parameters added.
     */
    private String url;
    private BackPressInterceptor backHandler;
    private LifecycleListener lifecycleListener;

    public boolean immersive = false;
    public boolean fullScreen = false;

    /**
     * Records whether the last back action came from the system back key (true) or from the title
     * bar back button (false).
     */
    private boolean backPressed = false;

    // 从配置对象中获取屏幕方向的值，设置activity为竖屏或随传感器旋转。
    private void applyOrientation() {
        // Reads the same intent extra as initConf. A missing extra, or mIsPortrait false, gives
        // sensor-driven rotation.
        CommonWebViewConfiguration webViewConfiguration = getIntent().getParcelableExtra("_$$_navigation");
        setRequestedOrientation(webViewConfiguration != null && webViewConfiguration.mIsPortrait ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    // 格式化scheme。统一为http://、https://格式。
    private String normalizeScheme(String url) {
        String a;
        int from;
        int end;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String a1 = "http://";
        if (url.toLowerCase().startsWith(a1)) {
            from = url.toLowerCase().indexOf(a1);
            end = from + 7;
            // String.replace swaps every occurrence of the matched prefix text, not just the one
            // at index 0.
            a = url.replace(url.substring(from, end), a1);
        } else {
            String a2 = "https://";
            if (url.toLowerCase().startsWith(a2)) {
                from = url.toLowerCase().indexOf(a2);
                end = from + 8;
                a = url.replace(url.substring(from, end), a2);
            } else {
                return url;
            }
        }
        return a;
    }

    // 初始化View。
    private void initViews() {
        // rootLayout and contentLayout must exist before initStatusBar and initTitleBar run,
        // because both add their views to contentLayout.
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        setContentView(rootLayout);
        contentLayout = new LinearLayout(this);
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);

        rootLayout.addView(contentLayout);

        // First looks up a delegate class by window class name. Only when that lookup returns null
        // does it try loading conf.mWndClassPackageClassName.
        Class<?> clazz = WindowClassLoader.getInstance().getWindowClass(conf.mWndClassName);
        Object object = null;
        if (clazz != null) {
            try {
                object = clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                // A failed instantiation is only logged. object stays null and the container runs
                // without a delegate.
                CoreLog.logError("QYWebDependent", e);
            }
            if (object instanceof ContainerDelegate) {
                delegate = (ContainerDelegate) object;
                // The delegate gets back-references to this activity before any callback reaches
                // it.
                delegate.activity = this;
                delegate.container = this;
            }
        } else {
            try {
                if (conf != null && conf.mWndClassPackageClassName != null) {
                    // isAssignableFrom is checked before instantiating, so a class that is not a
                    // ContainerDelegate is never constructed.
                    Class<?> wndClass = Class.forName(conf.mWndClassPackageClassName, false, QYWebContainer.class.getClassLoader());
                    if (ContainerDelegate.class.isAssignableFrom(wndClass)) {
                        object = wndClass.newInstance();
                    }
                }
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                CoreLog.logError("QYWebDependent", e);
            }
            if (object instanceof ContainerDelegate) {
                delegate = (ContainerDelegate) object;
                delegate.activity = this;
                delegate.container = this;
            }
        }
        // Delegate resolution comes before initTitleBar, because title styles 3 to 5 call the
        // delegate.
        initStatusBar();
        initTitleBar();
        try {
            // In preload mode 1 the panel is built in preload form and the URL is loaded here, not
            // in loadContent, which returns early in this mode.
            if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getPreloadMode(this) == 1) {
                webPanel = new QYWebviewCorePanel(this, true);
                // Configuration and URL must be ready before loadPre, because the preload uses the
                // final url.
                syncConfiguration();
                prepareUrl();
                if (!StringUtils.isEmpty(url)) {
                    // 预加载
                    webPanel.loadPre(url);

                    // With a URL, the preload starts before the WebView is initialised, and
                    // loadUrlAfterPre finishes the load afterwards.
                    webPanel.initWebview();
                    webPanel.setBottomUI();
                    webPanel.loadUrlAfterPre(url);
                } else {
                    webPanel.initWebview();
                }
            } else {
                webPanel = new QYWebviewCorePanel(this);
            }
            // A DefaultUiDelegate is installed only when the manager has no UiDelegate. Its reload
            // callback reloads this container's panel.
            if (WebContainerManager.getInstance().getUiDelegate() == null) {
                UiDelegate uiDelegate = new DefaultUiDelegate();
                ((DefaultUiDelegate) uiDelegate).attach(this);
                ((DefaultUiDelegate) uiDelegate).init();
                uiDelegate.setReloadCallback(new QYWebviewCorePanel.UIReloadCallback() {
                    @Override
                    public void reloadPage() {
                        if (webPanel != null)
                            webPanel.reload();
                    }
                });
                webPanel.setUiDelegate(uiDelegate);
            }
        } catch (Throwable throwable) {
            ExceptionUtils.printStackTrace(throwable);
            finish();
            return;
        }
        // Weight 1 with MATCH_PARENT height makes the panel take whatever height the status bar
        // and title bar leave.
        LinearLayout.LayoutParams webPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        webPanel.setLayoutParams(webPanelParams);
        // Registers this activity for the pageStarted, pageFinished, title and progress callbacks
        // below.
        webPanel.mCallback = this;
        contentLayout.addView(webPanel);

        hiddenLayout = new FrameLayout(this);
        ViewGroup.LayoutParams hiddenLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hiddenLayout.setLayoutParams(hiddenLayoutParams);
        hiddenLayout.setVisibility(View.GONE);
        contentLayout.addView(hiddenLayout);

        // Runs after every built-in view is in place, so the delegate can add to or rearrange the
        // complete hierarchy.
        delegateLayout(rootLayout, contentLayout);

        if (titleBar != null) {
            // Takes the title bar color from the URL query. Example: "a.com?navBgColor=ff0000&x=1"
            // gives colorStr "ff0000", which parses to red. An unparseable value falls back to
            // black.
            if (!StringUtils.isEmpty(conf.mUrl) && conf.mUrl.contains("navBgColor=")) {
                String colorStr = conf.mUrl.split("navBgColor=", -1)[1].split("&")[0];
                conf.mNavigationBarBackgroundColor = ColorUtil.parseColor("#" + colorStr, Color.BLACK);
            }
            titleBar.applyConf(conf);
        }

        // Runs after applyConf, so the dark background and white title text here override any
        // color applyConf set. The status bar font is then set to light to match.
        if (getTitleBar() != null) {
            getTitleBar().setBackgroundColor(Color.parseColor("#333333"));
            getTitleBar().titleText.setTextColor(Color.parseColor("#FFFFFF"));
            ImmersionBar.with(this)
                    .statusBarDarkFont(false, 1f)   //设置状态栏字体颜色 true：深色  false：浅色
                    .init();
        }

        if (webPanel != null) {
            webPanel.conf(conf);
            // The delegate receives the panel's bridge bundle, or a new empty one if the panel has
            // none.
            delegateBridge(this, conf, webPanel.mQYWebviewCoreBridgerBundle);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void loadContent() {
        // In preload mode 1, initViews has already loaded the URL.
        if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getPreloadMode(this) == 1) {
            return;
        }
        syncConfiguration();

        // Bottom UI is set only when the configuration is a CommonWebViewConfiguration.
        if (getPanel() != null && conf != null && conf instanceof CommonWebViewConfiguration) {
            getPanel().setBottomUI();
        }
        prepareUrl();

        // Nothing is loaded when mIsOnlineServie is set, or when the configuration is a plain
        // QYWebContainerConf.
        if (conf instanceof CommonWebViewConfiguration && getPanel() != null && !((CommonWebViewConfiguration) conf).mIsOnlineServie) {
            getPanel().loadUrl(url);
        }
    }

    /**
     * Builds url in three steps, logging after each one: take conf.mUrl, fix the scheme with
     * appendScheme, then add parameters unless mDisableAutoAddParams is set. It reads conf without
     * a null check, so it must run after initConf has set conf.
     */
    private void prepareUrl() {
        url = conf.mUrl;
        ConfLogger.log("from Conf", url);
        url = appendScheme(url);
        ConfLogger.log("after Extend", url);
        if (conf instanceof CommonWebViewConfiguration && !((CommonWebViewConfiguration) conf).mDisableAutoAddParams) {
            url = addParams(url);
        }
        ConfLogger.log("after addParams", url);
    }

    /**
     * Returns null when no container is resumed, or when the referenced activity has been
     * collected.
     */
    public static QYWebContainer getInstance() {
        return instance == null ? null : instance.get();
    }

    public boolean getImmersive() {
        return immersive;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public boolean getBackPressed() {
        return backPressed;
    }


    // 设置标志位以启用状态栏染色。
    protected void setStatusBarFlag() {
        // The system bar background flag is added only on API level N and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    // 添加状态栏占位视图，在initViews方法中被调用。
    protected void initStatusBar() {
        // Placeholder 24 dp tall with the same #333333 color as the title bar. Being added first,
        // it sits at the top of contentLayout.
        statusBarView = new LinearLayout(this);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dip2px(this, 24));
        statusBarView.setLayoutParams(statusBarParams);
        statusBarView.setBackgroundColor(Color.parseColor("#333333"));
        contentLayout.addView(statusBarView);
    }


    @SuppressLint("WrongConstant")
    public InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected String addParams(String str) {
        return QYWebviewBusinessUtil.addParams(str);
    }


    public void hideKeyboard(WebView view) {
        // Does nothing when the view is null, for example when the panel was never created.
        if (getInputMethodManager(this) != null && view != null) {
            getInputMethodManager(this).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Hands both the root and the content layout to the delegate. Without a delegate the layout
     * stays as built.
     */
    protected void delegateLayout(FrameLayout frameLayout, LinearLayout linearLayout) {
        if (delegate != null) {
            delegate.buildLayout(frameLayout, linearLayout);
        }
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * A null argument is ignored and any earlier configuration is kept. To take effect, it must be
     * called before initConf, which reads the intent only when conf is still null.
     */
    public void setConfiguration(CommonWebViewConfiguration webViewConfiguration) {
        if (webViewConfiguration != null) {
            this.conf = webViewConfiguration;
            CoreLog.logConcat("QYWebDependent", "WebViewConfiguration = ", webViewConfiguration.toString());
        }
    }

    protected void delegateBridge(QYWebContainer qYWebContainer, QYWebContainerConf conf,
                                  QYWebviewCoreBridgerBundle bundle) {
        if (delegate != null) {
            // Ensures the delegate never receives a null bundle.
            if (bundle == null) {
                bundle = new QYWebviewCoreBridgerBundle();
            }
            delegate.onContainerCreated(qYWebContainer, conf, bundle);
        }
    }

    /**
     * Gives the interceptor the first chance to handle the back action. If there is none, or it
     * returns false, web history is popped or the activity finishes.
     */
    public void onBackKey(Boolean z) {
        setBackPressed(z);
        if (backHandler != null && backHandler.onBackPressed(z)) {
            CoreLog.log("QYWebDependent", "have deal with the back click");
        } else {
            goBackOrFinish();
        }
    }

    public void setBackHandler(BackPressInterceptor interceptor) {
        backHandler = interceptor;
    }

    /**
     * When this returns true, onCreate skips initConf, so no views are built and no URL is loaded
     * until initConf is called some other way.
     */
    protected boolean isCustomLoader() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }

        if (WebContainerManager.getInstance().dependent != null) {
            WebContainerManager.getInstance().dependent.onActivityResult(requestCode, resultCode, data);
        }
        if (WebContainerManager.getInstance().resultListener != null) {
            WebContainerManager.getInstance().resultListener.onActivityResult(requestCode, resultCode, data);
        }
        if (getPanel() != null) {
            getPanel().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // A system back press is recorded as true. The title bar button passes false.
        onBackKey(true);
    }


    protected String appendScheme(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String a;
        if (str.startsWith("http://") || str.startsWith("https://")) {
            a = str;
        } else if (str.toLowerCase().startsWith("http://") || str.toLowerCase().startsWith("https://")) {
            a = normalizeScheme(str);
        } else {
            a = "http://" + str;
        }
        return a;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarFlag();

        getInputMethodManager(this);
        // requestWindowFeature must run before setContentView. initConf leads to setContentView in
        // initViews, so it has to come after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!isCustomLoader()) {
            initConf();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the web view still exists, because the window token comes from
        // the panel's web view, which is destroyed next.
        hideKeyboard(getWebview());
        if (webPanel != null) {
            webPanel.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        instance = null;

        if (this.webPanel != null) {
            this.webPanel.onPause();
        }
        super.onPause();
    }

    @Override
    public void onProgressChange(QYWebviewCorePanel qYWebContainerWebView, int i) {
        if (customView instanceof CustomProgressView) {
            ((CustomProgressView) customView).onProgressChange(this, i);
        }
        if (delegate != null) {
            delegate.onProgressChange(this, i);
        }

    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (this.delegate != null) {
            this.delegate.onRequestPermissionsResult(i, strArr, iArr);
        }

        if (this.getPanel() != null) {
            this.getPanel().onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    @Override
    protected void onResume() {
        instance = new WeakReference<>(this);
        if (lifecycleListener != null) {
            lifecycleListener.onContainerResume();
        }

        if (this.webPanel != null) {
            this.webPanel.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        instance = null;

        if (lifecycleListener != null) {
            lifecycleListener.onContainerStop();
        }
        super.onStop();
    }

    @Override
    public void onTitleChange(QYWebviewCorePanel qYWebContainerWebView, String str) {
        // The text is replaced only when a title bar exists, the title is not locked and the text
        // differs. getTitleText returns "" when the bar has no text, so equals never runs on null.
        if (titleBar != null && !lockTitle && !getTitleText().equals(str)) {
            titleBar.titleText.setText(str);
        }

        if (customView != null && customView instanceof CustomProgressView) {
            ((CustomProgressView) customView).onTitleChange(this, str);
        }

        if (delegate != null) {
            delegate.onTitleChange(this, str);
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void pageFinished(QYWebviewCorePanel qYWebContainer, WebView webView, String str) {
        // Close button rule: shown when the web view can go back; otherwise shown only if the
        // configuration is a CommonWebViewConfiguration with mShowCloseBtn, and hidden in all
        // other cases.
        if (this.webPanel != null && titleBar != null) {
            boolean z = false;
            if (this.webPanel.isCanGoBack()) {
                titleBar.setCloseButtonVisible(true);
            } else if (getPanel() != null && conf instanceof CommonWebViewConfiguration
                    && ((CommonWebViewConfiguration) conf).mShowCloseBtn) {
                z = true;
                titleBar.setCloseButtonVisible(z);
            } else {
                titleBar.setCloseButtonVisible(z);
            }
        }
        if (delegate != null) {
            delegate.onPageFinished(qYWebContainer, webView, str);
        }
    }

    @Override
    public void pageStarted(QYWebviewCorePanel qYWebContainer, WebView webView, String str,
                            Bitmap bitmap) {
        if (delegate != null) {
            delegate.onPageStarted(qYWebContainer, webView, str, bitmap);
        }
    }

    public View getCustomView() {
        if (customView == null) {
            return null;
        }
        return customView;
    }

    @Override
    public void receivedError(WebView webView, int i, String str, String str2) {

    }

    @Override
    public void receivedError(WebView webView, WebResourceRequest webResourceRequest,
                              WebResourceError webResourceError) {

    }

    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void loadResource(WebView view, String url) {

    }

    @Override
    public boolean urlLoading(QYWebviewCorePanel webview, WebView view, String url) {
        return false;
    }

    // 初始化conf。
    protected void initConf() {
        if (conf == null) {
            conf = getIntent().getParcelableExtra("_$$_navigation");
            if (conf == null) {
                conf = new QYWebContainerConf();
            }
        }

        applyOrientation();

        CoreLog.log("QYWebDependent", "mConf = " + conf.toString());

        lockTitle = conf.mLockTitleText;

        initViews();

        loadContent();

    }

    // 初始化标题栏
    protected void initTitleBar() {
        TitleBar titleBar;

        // Styles 1 to 4 each build a TitleBar whose back button sends a non-system back action.
        // Styles 2 and 4 set the back icon style to 1, and styles 3 and 4 also hand the bar to the
        // delegate. Style 5 asks the delegate for a custom view instead, and any other value
        // leaves no title bar.
        if (conf.mTitleBarStyle == 1) {
            titleBar = new TitleBar(this);
            // A dependent color of 0 means the bar keeps its own default background.
            if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getTitleBarColor() != 0) {
                titleBar.setBackgroundColor(WebContainerManager.getInstance().dependent.getTitleBarColor());
            }
            if (titleBar.backButton != null) {
                titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackKey(false);
                    }
                });
            }
            this.titleBar = titleBar;
            contentLayout.addView(this.titleBar);
        } else if (conf.mTitleBarStyle == 2) {
            titleBar = new TitleBar(this);
            if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getTitleBarColor() != 0) {
                titleBar.setBackgroundColor(WebContainerManager.getInstance().dependent.getTitleBarColor());
            }
            if (titleBar.backButton != null) {
                titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackKey(false);
                    }
                });
                titleBar.backButton.iconStyle = 1;
            }
            this.titleBar = titleBar;
            contentLayout.addView(this.titleBar);
        } else if (conf.mTitleBarStyle == 3) {
            titleBar = new TitleBar(this);
            if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getTitleBarColor() != 0) {
                titleBar.setBackgroundColor(WebContainerManager.getInstance().dependent.getTitleBarColor());
            }
            if (titleBar.backButton != null) {
                titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackKey(false);
                    }
                });
            }


            this.titleBar = titleBar;
            contentLayout.addView(titleBar);

            if (delegate != null) {
                delegate.onCreateTitleBar(titleBar);
                // The alternative menu background applies only when the configuration is a
                // CommonWebViewConfiguration with mUseNewMenuColor set.
                if (conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).mUseNewMenuColor) {
                    delegate.setMenuBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                }
            }
        } else if (conf.mTitleBarStyle == 4) {
            titleBar = new TitleBar(this);
            if (WebContainerManager.getInstance().dependent != null && WebContainerManager.getInstance().dependent.getTitleBarColor() != 0) {
                titleBar.setBackgroundColor(WebContainerManager.getInstance().dependent.getTitleBarColor());
            }
            if (titleBar.backButton != null) {
                titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackKey(false);
                    }
                });
                titleBar.backButton.iconStyle = 1;
            }

            this.titleBar = titleBar;
            contentLayout.addView(titleBar);

            if (delegate != null) {
                delegate.onCreateTitleBar(titleBar);
                if (conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).mUseNewMenuColor) {
                    delegate.setMenuBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                }

            }
        } else if (delegate != null && conf.mTitleBarStyle == 5) {
            View view = delegate.createTitleView(contentLayout);
            if (view != null) {
                view.setBackgroundColor(Color.rgb(25, 25, 25));
            }

            this.customView = view;
            if (this.customView instanceof CustomProgressView) {
                customProgressView = (CustomProgressView) this.customView;
            }
        }
        // The close button is wired for every TitleBar style and always finishes the activity,
        // whatever the web history holds.
        if (this.titleBar != null && this.titleBar.closeButton != null) {
            this.titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWeb();
                }
            });
        }

        // Runs last, so a theme background drawable replaces the dependent's title bar color.
        if (WebContainerManager.getInstance().getTitleBarTheme() != null && WebContainerManager.getInstance().getTitleBarTheme().getBackgroundDrawable() != null && this.titleBar != null) {
            this.titleBar.setBackgroundDrawable(WebContainerManager.getInstance().getTitleBarTheme().getBackgroundDrawable());
        }

    }


    protected void closeWeb() {
        hideKeyboard(getWebview());
        finish();
    }


    protected void goBackOrFinish() {
        // Pops one step of web history when possible; otherwise it closes the container.
        if (webPanel != null && webPanel.isCanGoBack()) {
            webPanel.goBack();
        } else {
            finish();
        }
    }

    public QYWebviewCorePanel getPanel() {
        return webPanel;
    }

    public QYWebviewCore getWebview() {
        if (webPanel != null) {
            return webPanel.getWebview();
        }
        return null;
    }

    public String getTitleText() {
        // Returns "" rather than null when there is no title bar or no text, so callers can
        // compare safely.
        if (titleBar == null || titleBar.titleText.getText() == null) {
            return "";
        }
        return titleBar.titleText.getText().toString();
    }

    public void setWebScrollEnabled(boolean z) {
        if (getWebview() != null) {
            getWebview().setScrollEnable(z);
        }
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public CustomWebViewClient getWebClient() {
        return getPanel() != null ? getPanel().getWebViewClient() : null;
    }

    public void syncConfiguration() {
        // Pushes the configuration into the panel only when it is a CommonWebViewConfiguration. It
        // is called before prepareUrl on both load paths.
        if (getPanel() != null && conf != null && conf instanceof CommonWebViewConfiguration) {
            getPanel().setWebViewConfiguration((CommonWebViewConfiguration) conf);
        }
    }


}
