/*
 * Hosts a React Native screen inside a native view and wires in a per-business host, loading and
 * failure overlays, startup tracing and lifecycle events sent to JavaScript. setupHost stores the
 * host parameters, registers this view for react events under its unique ID, builds the host and
 * resumes it unless paused. startReactApplication then either starts the root view directly or
 * waits for onStatusChange to report status 4. Native lifecycle calls become device events emitted
 * through sendEvent, each tagged with the view's unique ID. Incoming react events are routed to
 * the host activity or fragment, the loading overlay, cleanup or the baseline service.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.QYReactHost;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.activity.ReactBaseActivity;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventListener;
import com.velreren.qyreact.event.ReactEventRegister;
import com.velreren.qyreact.utils.KaleidoscopeUtil;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPerfMonitor;
import com.velreren.video.Tracer;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

public class QYReactView extends XReactView implements QYReactHost.HostStatusListener, EventAwareListener, ReactEventListener {
    static String LIFECYCLE_EVENT = "lifecycle";
    static String STATE_KEY = "state";
    static String UNIQUE_ID_KEY = "uniqueID";

    /**
     * Lifecycle states sent to JavaScript under the state key; SHOWN and HIDDEN also serve as the
     * activity resume and pause states.
     */
    public static int SHOWN = 1;
    public static int HIDDEN = 2;
    public static int DESTROYED = 3;

    //activity
    static String ACTIVITY_LIFECYCLE_KEY = "activityLifecycle";

    static String ON_RESUME_EVENT = "onResume";

    static String ON_PAUSE_EVENT = "onPause";

    static String IS_SCREEN_ON_KEY = "isScreenOn";

    //orientation
    static String CONFIGURATION_CHANGE_EVENT = "configurationChange";
    static String ORIENTATION_KEY = "orientation";

    View failView;

    View loadingView;

    HostParamsParcel hostParams;

    ReactEventRegister eventRegister;

    /**
     * Read when the root view gets its first child: a SHOWN event is sent only if this is still
     * true.
     */
    boolean userVisible = true;

    /**
     * Set by onPause and cleared by onResume; setupHost checks it so that a host set up while the
     * view is paused is not resumed.
     */
    boolean paused = false;

    /**
     * The field initializer casts the context, so the view must be built with an Activity context;
     * cleanup releases this helper and sets it to null.
     */
    CardViewComponent reactArgumentsHelper = new CardViewComponent((Activity) getContext());

    public QYReactView(@NonNull Context context) {
        super(context);
    }

    public QYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses a single fail view, wired to the retry listener only once. Removing it before adding
     * it keeps one copy, and adding it last places it above the loading view and the React content
     * at full size (-1 is MATCH_PARENT).
     */
    void showFailView() {
        if (failView == null) {
            failView = createFailView();
            failView.setOnClickListener(new RetryClickListener(this));
        }
        hideLoading();
        removeView(failView);
        this.addView(failView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Like sendLifeCycleEvent, but also names the activity action and includes whether the screen
     * is on, read from PowerManager at send time.
     */
    void sendActivityLifecycleEvent(int state, String action) {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        QYReactLog.d("sendLifeCycleEvent:", state, ",", action, ",isScreenOn:", isScreenOn);
        WritableMap params = new WritableNativeMap();
        params.putInt(STATE_KEY, state);
        params.putString(ACTIVITY_LIFECYCLE_KEY, action);
        params.putString(UNIQUE_ID_KEY, getUniqueID());
        params.putBoolean(IS_SCREEN_ON_KEY, isScreenOn);
        sendEvent(LIFECYCLE_EVENT, params);
    }

    void setupHost(final HostParamsParcel params, String host) {
        // Must come first, because setupTraceNames and getReactNativeHost both resolve the host
        // through the business ID in hostParams.
        hostParams = params;
        // Runs before makeReactNativeHost, so the cache check sees the host as it was before this
        // setup.
        setupTraceNames(params.getBizId());
        if (eventRegister == null) {
            eventRegister = new ReactEventRegister();
        }
        // Registered under this view's unique ID so that react events for this view reach
        // handleReactEvent.
        eventRegister.registerEventListner(getUniqueID(), this);
        QYReactEnv.makeReactNativeHost(getContext(), params, host, getUniqueID());
        onReactNativeHostCreated(getReactNativeHost());
        // A view paused before the host existed stays paused; otherwise the new host is resumed
        // now.
        if (!paused) {
            onResume();
        }
        setReactArguments(params.getComponentName(), params.getLaunchOptions(), params.getDebugMode());
        // 记录启动信息
        String version = hostParams.getBundleInfo() != null ? String.valueOf(hostParams.getBundleInfo().getVersion()) : "";
        QYReactPerfMonitor.postStartUpSuccess(getContext(), hostParams.getBizId(), version);
    }

    void updateLoadingProgress(String progress) {
        // Only overlays that implement ILoadingView receive progress; a custom view set through
        // setLoadingView without that interface is left unchanged.
        if (loadingView instanceof ILoadingView) {
            ((ILoadingView) loadingView).onBundleProgressUpdate(progress);
        }
    }

    View createFailView() {
        FrameLayout layout = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(R.string.phone_loading_data_fail);
        textView.setGravity(Gravity.CENTER);
        // With a pixel unit, applyDimension returns the value unchanged, so the extra line spacing
        // is 2 px.
        int lineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics());
        textView.setLineSpacing(lineSpacing, 1f);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.phone_empty_data_img), null, null);
        textView.setTextColor(getResources().getColor(R.color.load_fail_text));
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        layout.addView(textView, frameLayoutParams);
        layout.setBackgroundColor(0xffffffff);
        // Opaque white and clickable, so the overlay hides the content below and blocks touches to
        // it, and its clicks go to the retry listener.
        layout.setClickable(true);
        return layout;
    }

    String startupTraceName;
    String bizStartupTraceName;

    /**
     * Picks one of three startup categories and begins both traces: Cache if the host's instance
     * manager has already started creating its context, Preload if the provider reports a ready
     * host, otherwise NoCache. For bizId "demo" with no host and none ready, the names are
     * rn#RN-Core-NoCache#Startup and rn#RN-Core-NoCache_demo#Startup.
     */
    void setupTraceNames(String bizId) {
        QYReactHost host = getReactNativeHost();
        if (host != null) {
            ReactInstanceManager reactInstanceManager = host.getReactInstanceManager();
            if (reactInstanceManager != null && reactInstanceManager.hasStartedCreatingInitialContext()) {
                startupTraceName = "rn#RN-Core-Cache#Startup";
                bizStartupTraceName = "rn#RN-Core-Cache_" + bizId + "#Startup";
            }
        }

        // The fallback runs only when the name is null, so names set by an earlier call are kept
        // when the cache check fails.
        if (startupTraceName == null) {
            if (ReactHostProvider.isHostReady()) {
                startupTraceName = "rn#RN-Core-Preload#Startup";
                bizStartupTraceName = "rn#RN-Core-Preload_" + bizId + "#Startup";
            } else {
                startupTraceName = "rn#RN-Core-NoCache#Startup";
                bizStartupTraceName = "rn#RN-Core-NoCache_" + bizId + "#Startup";
            }
        }
        Tracer.begin(startupTraceName);
        Tracer.begin(bizStartupTraceName);
        // Only the kaleidoscope business gets an extra per-page trace.
        if ("kaleidoscope".equals(bizId)) {
            traceKaleidoscopePage();
        }
    }

    /**
     * Begins a page trace only when the launch options carry a non-empty dataUrl that yields a
     * non-empty page ID; for example, ID p1 gives rn#kaleidoscope-p1.
     */
    void traceKaleidoscopePage() {
        Bundle data = hostParams.getLaunchOptions();
        if (data != null) {
            String dataUrl = data.getString("dataUrl");
            if (!TextUtils.isEmpty(dataUrl)) {
                String id = KaleidoscopeUtil.getPageId(dataUrl);
                if (!TextUtils.isEmpty(id)) {
                    String traceName = "rn#kaleidoscope-" + id;
                    Tracer.begin(traceName);
                    CoreLog.log(traceName, (Object) "traceEnter");
                }
            }
        }
    }

    /**
     * Ends the traces begun in setupTraceNames and is called when the root view gets its first
     * child; the null checks cover a view that was started without setupHost.
     */
    void endStartupTrace() {
        if (startupTraceName != null) {
            Tracer.end(startupTraceName);
        }
        if (bizStartupTraceName != null) {
            Tracer.end(bizStartupTraceName);
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; it does nothing if the context
     * is not an Activity.
     */
    void showLoadingOnUiThread() {
        if (getContext() instanceof Activity) {
            final QYReactView reactView = this;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactView.showLoading();
                }
            });
        }
    }

    /**
     * Also hides the activity's own loading indicator when the context is a ReactBaseActivity.
     */
    void hideLoadingOnUiThread() {
        final Context activityContext = getContext();
        if (activityContext instanceof Activity) {
            final QYReactView reactView = this;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityContext instanceof ReactBaseActivity) {
                        ((ReactBaseActivity) activityContext).hideLoading();
                    }
                    reactView.hideLoading();
                }
            });
        }
    }

    /**
     * Tears down in this order: base destroy, stop listening to host status, drop this view's ID
     * from the business registry, tell JavaScript the view is destroyed, then release the
     * arguments helper. Unlike onDestroy, it leaves the react event registration in place.
     */
    void cleanup() {
        super.onDestroy();
        QYReactHost host = getReactNativeHost();
        if (host != null) {
            host.removeHostStatusListener(this);
        }
        if (hostParams != null) {
            QYReactEnv.removeReactViewUniqueID(hostParams.getBizId(), getUniqueID());
        }
        sendLifeCycleEvent(DESTROYED);
        if (reactArgumentsHelper != null) {
            reactArgumentsHelper.release();
            reactArgumentsHelper = null;
        }
    }

    /**
     * Looked up by business ID on every call rather than cached, so it reflects whatever host the
     * environment currently holds; it is null until hostParams is set.
     */
    @Override
    public QYReactHost getReactNativeHost() {
        if (hostParams != null) {
            return QYReactEnv.getReactHostByBizId(hostParams.getBizId());
        }
        return null;
    }

    public boolean getUserVisible() {
        return userVisible;
    }

    /**
     * Forwards to the context and to the parent fragment, whichever implement EventAwareListener,
     * so both may receive the same event; the view's unique ID is passed where the event name
     * would go.
     */
    @Override
    public void handleEvent(String name, ReadableMap params, Promise promise) {
        if (getContext() instanceof EventAwareListener) {
            ((EventAwareListener) getContext()).handleEvent(getUniqueID(), params, promise);
        }
        if (getParentFragment() instanceof EventAwareListener) {
            ((EventAwareListener) getParentFragment()).handleEvent(getUniqueID(), params, promise);
        }
    }

    @Override
    public void handleReactEvent(ReactEvent event) {
        if (event != null) {
            // Action 1 forwards to handleEvent, 3 runs cleanup, 5 and 6 show or hide loading on
            // the UI thread, and 4 hands the event data to the baseline service; any other action
            // is ignored.
            switch (event.getAction()) {
                case 1:
                    handleEvent(event.getUniqueID(), event.getReadableMap(), event.getPromise());
                    break;
                case 3:
                    cleanup();
                    break;
                case 5:
                    showLoadingOnUiThread();
                    break;
                case 6:
                    hideLoadingOnUiThread();
                    break;
                case 4:
                    ReadableMap eventData = event.getReadableMap();
                    BaseLineService.dispatchEvent(getContext(), eventData, this);
                    break;
            }
        }
    }

    /**
     * Only detaches the overlay; the reference is kept so that showLoading can reuse it.
     */
    public void hideLoading() {
        if (loadingView != null) {
            this.removeView(loadingView);
        }
    }

    /**
     * Unlike onHidden, an activity pause also reports the screen state and the action name.
     */
    public void onActivityPause() {
        this.onPause();
        sendActivityLifecycleEvent(HIDDEN, ON_PAUSE_EVENT);
    }

    public void onActivityResume() {
        this.onResume();
        sendActivityLifecycleEvent(SHOWN, ON_RESUME_EVENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WritableMap params = new WritableNativeMap();
        params.putInt(ORIENTATION_KEY, newConfig.orientation);
        params.putString(UNIQUE_ID_KEY, getUniqueID());
        sendEvent(CONFIGURATION_CHANGE_EVENT, params);
    }

    @Override
    public void onDestroy() {
        // Runs cleanup first, so the destroyed event is sent while the host can still be found,
        // and only then removes the event registration.
        cleanup();
        if (eventRegister != null) {
            eventRegister.unRegisterEventListener(getUniqueID(), this);
        }
    }

    public void onHidden() {
        this.onPause();
        sendLifeCycleEvent(HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Does nothing here; subclasses can override it to act right after setupHost builds the host.
     */
    public void onReactNativeHostCreated(QYReactHost host) {

    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void onShown() {
        this.onResume();
        sendLifeCycleEvent(SHOWN);
    }

    @Override
    public void onStatusChange(int status) {
        QYReactLog.d("onHostStatusChange:", status);
        if (getContext() instanceof QYReactHost.HostStatusListener) {
            ((QYReactHost.HostStatusListener) getContext()).onStatusChange(status);
        }

        if (status == 4) {
            if (getReactRootView() == null || getReactInstanceManager() == null) {
                return;
            }
            getReactRootView().startReactApplication(getReactInstanceManager(), mMainComponentName, mLaunchOptions);
        }
    }

    /**
     * Any failure along the call chain, such as no current React context yet, is caught and logged
     * so that sending never throws; with no host, nothing is sent.
     */
    public void sendEvent(String name, ReadableMap params) {
        try {
            if (getReactNativeHost() != null) {
                getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, params);
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("sendEvent error:", e.getMessage());
        }
    }

    /**
     * The payload carries only the state and the unique ID; for HIDDEN, for example, it is {state:
     * 2, uniqueID: <id>}.
     */
    public void sendLifeCycleEvent(int state) {
        QYReactLog.d("sendLifeCycleEvent:", state);
        WritableMap params = new WritableNativeMap();
        params.putInt(STATE_KEY, state);
        params.putString(UNIQUE_ID_KEY, getUniqueID());
        sendEvent(LIFECYCLE_EVENT, params);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * In debug builds, a false debug flag can be switched on by the setting_rn_debug preference
     * (default false); a flag that is already true is kept.
     */
    public void setReactArguments(HostParamsParcel params) {
        if (CoreLog.isDebug() && !params.getDebugMode()) {
            boolean open = SharedPreferencesFactory.get(getContext(), "setting_rn_debug", false);
            params.setDebugMode(open);
        }
        hostParams = params;
        reactArgumentsHelper.start(this, hostParams);
    }

    @Deprecated
    public void setReactArguments(@NonNull String appKey, @Nullable Bundle initialProperties, @NonNull HostParamsParcel params) {
        params.setComponentName(appKey);
        params.setLaunchOptions(initialProperties);
        setReactArguments(params);
    }

    @Deprecated
    public void setReactArguments(@NonNull String appKey, @Nullable Bundle initialProperties, @NonNull HostParamsParcel params, boolean enableLiveDebug) {
        params.setComponentName(appKey);
        params.setLaunchOptions(initialProperties);
        params.setDebugMode(enableLiveDebug);
        setReactArguments(params);
    }

    public void setReactEventRegister(ReactEventRegister eventRegister) {
        this.eventRegister = eventRegister;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Creates the default LoadingView lazily; removing it before adding it keeps a single copy and
     * brings it to the top.
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
        }
        removeView(loadingView);
        this.addView(loadingView);
    }

    @Override
    public void startReactApplication(final ReactRootView rootView, ReactInstanceManager reactInstanceManager, String jsMainModuleName, Bundle initialProperties) {
        final QYReactView reactView = this;
        rootView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (userVisible) {
                    reactView.sendLifeCycleEvent(SHOWN);
                }
                endStartupTrace();
                rootView.setOnHierarchyChangeListener(null);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        QYReactHost host = getReactNativeHost();
        if (host == null) return;

        // A host that needs a base bundle and is not yet at status 4 defers the start: this view
        // listens for status changes, the host creates its context, and onStatusChange starts the
        // app later. Otherwise the root view starts at once.
        if (host.isRequireBaseBundle() && host.getLoadStatus() != 4) {
            host.addHostStatusListener(this);
            host.createReactContext();
        } else {
            rootView.startReactApplication(reactInstanceManager, jsMainModuleName, initialProperties);
        }
    }

    /**
     * Routes retry clicks through the pingback aspect: onClick builds a join point and a closure,
     * the aspect's around advice runs the closure, and the closure calls onClickBody.
     */
    static class RetryClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart onClickStaticPart;
        QYReactView reactView;

        static {
            // The static join point is built once, when the class loads, and every click shares
            // it.
            initJoinPoints();
        }

        RetryClickListener(QYReactView reactView) {
            this.reactView = reactView;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("QYReactView.java", RetryClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.qyreact.container.view.QYReactView$1", "android.view.View", "v", "", "void"), 182);
        }

        /**
         * Removes the fail view, shows loading and asks the arguments helper to reload; the
         * finally block reports the click to the aspect even if the reload throws.
         */
        static void onClickBody(RetryClickListener listener, View v, JoinPoint thisJoinPoint) {
            try {
                listener.reactView.removeView(listener.reactView.failView);
                listener.reactView.showLoading();
                listener.reactView.reactArgumentsHelper.reload(1);
            } finally {
                PingbackAspect.aspectOf().afterClick(thisJoinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            // The click body runs inside the pingback aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            PingbackAspect aspectOf = PingbackAspect.aspectOf();
            // The closure's run method reads this array back by position: listener, view, join
            // point.
            Object[] objArr = new Object[]{this, v, joinPoint};
            aspectOf.aroundClick(new ClickClosure(objArr).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                RetryClickListener.onClickBody((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
