/*
 * Keeps one spare QYReactHost whose base bundle is loaded ahead of time. A main-looper Handler
 * drives the work. Message 2 sets up the choreographer and runs PreparseTask, which creates a
 * host, registers a one-shot listener and posts message 1. Message 1 starts context creation. When
 * the context is ready, the listener runs preparse.bundle and marks the host as base-loaded.
 * fetchPreloadedHost hands the spare over and schedules the next one 5000 ms later; init must run
 * first, and fetching and scheduling do nothing while preloading is disabled.
 */
package com.velreren.qyreact.base;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.ReactChoreographer;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.QYReactLog;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class ReactHostProvider {

    static Application application;
    static boolean preloadEnabled;
    /**
     * The single spare; null before the first one is made and right after it is fetched.
     */
    static QYReactHost preloadedHost;
    static MessageHandler handler;

    private static class PreparseTask extends AsyncTask<Void, Void, Void> {

        /**
         * 找到CatalystInstanceImpl实现
         */
        CatalystInstanceImpl findCatalystInstance(ReactInstanceManager instanceManager) {
            if (instanceManager != null) {
                ReactContext context = instanceManager.getCurrentReactContext();
                if (context != null && context.getCatalystInstance() instanceof CatalystInstanceImpl) {
                    return (CatalystInstanceImpl) context.getCatalystInstance();
                }
            }
            return null;
        }

        /**
         * Runs preparse.bundle from assets in the host's catalyst instance. It is skipped when no
         * context exists, and load errors are only logged.
         */
        void preparseBaseBundle(QYReactHost host) {
            CatalystInstanceImpl catalystInstance = findCatalystInstance(host.getReactInstanceManager());
            if (catalystInstance != null) {
                try {
                    String url = "assets://preparse.bundle";
                    JSBundleLoader bundleLoader = JSBundleLoader.createAssetLoader(QYReactEnv.getContext(), url, false);
                    bundleLoader.loadScript(catalystInstance);
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                    QYReactLog.e("preparseBasebundlefail:", e.getMessage());
                }
            }
        }

        /**
         * While QYReactEnv reports a host already loading, this retries in 5000 ms. When a spare
         * already exists, it does nothing.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (QYReactEnv.hasLoadingHost()) {
                prepareHostDelay(5000);
            } else if (preloadedHost == null) {
                QYReactLog.d(TAG, ", prepareHost start");
                final QYReactHost host = QYReactEnv.createNewHost(application, true);
                host.setBaseBundlePath(getBaseBundleUrl());
                final ReactInstanceManager instanceManager = host.getReactInstanceManager();
                ReactInstanceManager.ReactInstanceEventListener listener = new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        // Unregistering first makes the listener run only once.
                        instanceManager.removeReactInstanceEventListener(this);
                        /**
                         * 注入基础库
                         */
                        preparseBaseBundle(host);
                        QYReactLog.d(TAG, ", prepareHost ready");
                        // isHostReady checks for this status, so a spare counts as ready only
                        // after preparse.bundle has run.
                        host.setLoadStatus(QYReactHost.STATUS_BASE_BUNDLE_LOADED);
                    }
                };
                instanceManager.addReactInstanceEventListener(listener);
                // Stored before message 1 is sent, because the handler reads preloadedHost.
                preloadedHost = host;
                getHandler().sendEmptyMessage(1);
            }
            return null;
        }
    }

    static String TAG = "ReactHostProvider";

    private static class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The guard keeps creation from starting twice, for example if the host's new
                    // owner already began it.
                    if (preloadedHost != null && !preloadedHost.getReactInstanceManager().hasStartedCreatingInitialContext()) {
                        preloadedHost.getReactInstanceManager().createReactContextInBackground();
                        preloadedHost.setLoadStatus(QYReactHost.STATUS_BASE_BUNDLE_LOADING);
                    }
                    break;
                case 2:
                    // Runs on the main looper before the background task creates a host.
                    ReactChoreographer.initialize();
                    /**
                     * 这个动作放在后台任务里做
                     */
                    new PreparseTask().execute();
                    break;
            }
        }
    }

    private static String getBaseBundleUrl() {
        return "assets://" + QYReactConstants.BUNDLE_BASE;
    }

    /**
     * Created lazily on the main looper, so init must have set application first.
     */
    private static MessageHandler getHandler() {
        if (handler == null) {
            handler = new MessageHandler(application.getMainLooper());
        }
        return handler;
    }

    /**
     * 取出预创建的host
     * 一次性创建，创建完再预创建一个备用
     */
    public static QYReactHost fetchPreloadedHost() {
        if (!preloadEnabled) {
            return null;
        }
        // The field is cleared and message 1 is dropped so the handler will not start a host the
        // caller now owns. A new spare is scheduled even when none was available; for example,
        // with no spare this returns null and another is prepared after 5000 ms.
        QYReactHost tmpHost = preloadedHost;
        if (tmpHost != null) {
            preloadedHost = null;
            getHandler().removeMessages(1);
        }
        prepareHostDelay(5000);
        return tmpHost;
    }

    public static void init(Application application) {
        ReactHostProvider.application = application;
    }

    public static boolean isHostReady() {
        // A spare still at status 1 does not count as ready, though fetchPreloadedHost would still
        // return it.
        return preloadEnabled && preloadedHost != null && preloadedHost.getLoadStatus() == QYReactHost.STATUS_BASE_BUNDLE_LOADED;
    }

    public static boolean preloadHostEnable() {
        // Reports whether the preference "sp_key_rn_bundle_load_mode" is "1" (the default is "0");
        // preloadEnabled changes only through setPreloadEnable.
        boolean enable = TextUtils.equals(SharedPreferencesFactory.get(application,"sp_key_rn_bundle_load_mode","0"),"1");
        QYReactLog.d(TAG, ", preloadHostEnable:" + enable);
        return enable;
    }

    public static void prepareHostDelay(int delay) {
        if (application == null || !preloadEnabled) {
            return;
        }
        // Removing a pending message 2 merges repeated calls into one. With calls at 0 ms and 3000
        // ms and a 5000 ms delay, there is a single run at 8000 ms.
        getHandler().removeMessages(2);
        getHandler().sendEmptyMessageDelayed(2, delay);
    }

    public static void setPreloadEnable(boolean preloadEnabled) {
        ReactHostProvider.preloadEnabled = preloadEnabled;
    }

}
