/*
 * Hosts a React Native instance that loads JavaScript in two stages. First, the instance manager
 * starts from a startup bundle. Then a background task runs a business bundle into the same
 * catalyst instance. createReactContext acts on the current load status, and
 * onReactContextInitialized starts the business load once the base context is ready; the task sets
 * status 4 when it succeeds. Each real change made through setLoadStatus is passed to every
 * registered HostStatusListener. setBundlePath turns a prefixed path into either a file path or an
 * asset name, and the business load tries these before any inline script string.
 */
package com.velreren.qyreact.base;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.lottie.LottiePackage;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.view.gif.ReactGifViewPackage;
import com.velreren.qyreact.view.image.QYReactImagePackage;
import com.velreren.qyreact.view.lineargradient.LinearGradientPackage;
import com.velreren.qyreact.view.loading.ReactCircleLoadingViewPackage;
import com.velreren.qyreact.view.pulltorefresh.RNPullToRefreshPackage;
import com.velreren.qyreact.view.recyclerlistview.ReactRecyclerViewPackage;
import com.velreren.qyreact.view.scroll.QYScrollViewPackage;
import com.velreren.qyreact.view.textinput.QYReactTextInputPackage;
import com.velreren.rn.gradienttext.LoginResultHolder;
import com.velreren.rntablayout.CardItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import org.velreren.basecore.utils.ExceptionUtils;

public class QYReactHost extends ReactNativeHost implements ReactInstanceManager.ReactInstanceEventListener {

    /**
     * The load stages, in order; loadStatus holds one of them. createReactContext switches on the
     * literal values 0, 1 and 2, which match the first three.
     */
    public static int STATUS_BEFORE_LOAD = 0, STATUS_BASE_BUNDLE_LOADING = 1, STATUS_BASE_BUNDLE_LOADED = 2,
    STATUS_BIZ_BUNDLE_LOADING = 3, STATUS_BIZ_BUNLDE_LOADED = 4;
    /**
     * 提供给客户端注册自定义Rect bridge实现
     */
    List<ReactPackage> customPackages;
    /**
     * setBundlePath sets one of jsBundleFile and bundleAssetName and empties the other; jsString
     * is the last choice for the business load.
     */
    String bundleAssetName, jsBundleFile, bundlePath, baseBundlePath, jsString;
    /**
     * Read only when the instance manager is built, so it has to be set before the first
     * getReactInstanceManager call.
     */
    QYReactExceptionHandler exceptionHandler = null;
    boolean useDeveloperSupport = false;
    /**
     * When true, the manager starts from baseBundlePath and the business bundle follows later;
     * when false, the business bundle itself is the startup bundle.
     */
    boolean requireBaseBundle = true;
    static String TAG = "QYReactHost";
    int loadStatus = STATUS_BEFORE_LOAD;
    /**
     * A copy-on-write set lets listeners be added or removed while setLoadStatus iterates; adding
     * the same listener twice has no effect.
     */
    CopyOnWriteArraySet<HostStatusListener> hostStatusListeners = new CopyOnWriteArraySet<>();
    BundleInfo bundleInfo;
    /**
     * Holds the newest business-load task so that clear can cancel it.
     */
    BizBundleLoadTask bizBundleLoadTask;

    /**
     * Holds the host only weakly, so a pending load does not keep a discarded host alive.
     */
    private static class BizBundleLoadTask extends AsyncTask<Context, Void, Boolean> {

        WeakReference<QYReactHost> hostRef;

        public BizBundleLoadTask(QYReactHost host) {
            hostRef = new WeakReference<>(host);
        }

        /**
         * Returns null when there is no manager, no current context yet, or the catalyst instance
         * is of another type; the caller then loads nothing.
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
         * With developer support on and the dev support manager enabled, this reports success
         * without loading anything.
         */
        @Override
        protected Boolean doInBackground(Context... params) {
            QYReactHost host = hostRef.get();
            if (host == null || isCancelled()) {
                return false;
            } else if (host.getUseDeveloperSupport()) {
                ReactInstanceManager reactInstanceManager = host.getReactInstanceManager();
                if (reactInstanceManager != null && reactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
                    return true;
                }
            }
            String jsBundleFile = host.getJSBundleFile();
            CatalystInstanceImpl catalystInstance = findCatalystInstance(host.getReactInstanceManager());
            if (catalystInstance != null) {
                try {
                    // Sources are tried in a fixed order: file path, then asset name, then inline
                    // string. Only the first non-empty one is loaded.
                    if (!TextUtils.isEmpty(jsBundleFile)) {
                        QYReactLog.d("load biz.bundle:", jsBundleFile);
                        JSBundleLoader.createFileLoader(jsBundleFile).loadScript(catalystInstance);
                        return true;
                    } else if (!TextUtils.isEmpty(host.getBundleAssetName())) {
                        String assetUrl = "assets://" + host.getBundleAssetName();
                        QYReactLog.d("load biz.bundle:", assetUrl);
                        JSBundleLoader bundleLoader = JSBundleLoader.createAssetLoader(QYReactEnv.getContext(), assetUrl, false);
                        bundleLoader.loadScript(catalystInstance);
                        return true;
                    } else if(!TextUtils.isEmpty(host.getJsString())){
                        createJsStringLoader(host.getJsString()).loadScript(catalystInstance);
                        return true;
                    }
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                    QYReactLog.e("load biz bundle fail:", e.getMessage());
                }
            }
            // Reached when no source was set, no catalyst instance exists, or loading threw: only
            // developer mode still counts this as success.
            return host.getUseDeveloperSupport();
        }

        /**
         * Runs on the main thread, and AsyncTask skips it for a cancelled task. A false result
         * leaves the status at STATUS_BIZ_BUNDLE_LOADING.
         */
        @Override
        protected void onPostExecute(Boolean isLoadSuccess) {
            QYReactLog.d("biz bundle load end, startApp:", isLoadSuccess);
            if (isLoadSuccess && hostRef.get() != null) {
                hostRef.get().setLoadStatus(STATUS_BIZ_BUNLDE_LOADED);
            }
        }
    }

    /**
     * Receives the new status only when it differs from the previous one.
     */
    public interface HostStatusListener {
        void onStatusChange(int status);
    }

    public QYReactHost(Application application) {
        super(application);
    }

    /**
     * Static entry point that delegates to QYReactEnv while holding the class lock.
     */
    public synchronized static void clearUnusedReactNativeHost() {
        QYReactEnv.clearUnusedReactNativeHost();
    }

    public synchronized static void init(Application application) {
        QYReactEnv.init(application);
    }

    String getBaseBundlePath() {
        return baseBundlePath;
    }

    void setJSBundleFile(String path) {
        jsBundleFile = path;
    }

    public void addHostStatusListener(HostStatusListener hostStatusListener) {
        hostStatusListeners.add(hostStatusListener);
    }

    /**
     * The status is set to loading before the task starts, so listeners see stage 3 before stage
     * 4. The thread pool executor keeps this load from waiting behind other AsyncTasks on the
     * default serial executor.
     */
    void startBizBundleLoad() {
        setLoadStatus(STATUS_BIZ_BUNDLE_LOADING);
        bizBundleLoadTask = new BizBundleLoadTask(this);
        bizBundleLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    /**
     * The status is assigned directly here, so listeners are not told of the reset. The listener
     * is removed before super.clear tears the manager down.
     */
    @Override
    public void clear() {
        loadStatus = STATUS_BEFORE_LOAD;
        if (bizBundleLoadTask != null) {
            bizBundleLoadTask.cancel(true);
        }
        getReactInstanceManager().removeReactInstanceEventListener(this);
        super.clear();
    }

    /**
     * Status 0 starts context creation once, then waits for onReactContextInitialized. Status 1
     * re-registers for that callback. Status 2 goes straight to the business load. Statuses 3 and
     * 4 do nothing, and so does status 0 if creation has already begun.
     */
    public void createReactContext() {
        ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        switch (this.loadStatus) {
            case 0:
                if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                    QYReactLog.d("createReactContextInBackground:");
                    // The listener is added before creation starts so that the initialized
                    // callback cannot be missed.
                    reactInstanceManager.addReactInstanceEventListener(this);
                    reactInstanceManager.createReactContextInBackground();
                    setLoadStatus(STATUS_BASE_BUNDLE_LOADING);
                }
                break;
            case 1:
                // A host whose creation was started elsewhere, such as a ReactHostProvider spare,
                // reaches this case; registering here lets onReactContextInitialized start its
                // business load.
                reactInstanceManager.addReactInstanceEventListener(this);
                break;
            case 2:
                startBizBundleLoad();
                break;
        }
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication()).setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport()).setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        // The handler is read here, so changing it after the manager exists does not reach that
        // manager.
        builder.setNativeModuleCallExceptionHandler(exceptionHandler);
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String url = null;
        if (isRequireBaseBundle()) {
            url = getBaseBundlePath();
        } else {
            url = getJSBundleFile();
            // getJSBundleFile maps an empty path to null, so the asset form is used instead.
            if (url == null) {
                url = "assets://" + getBundleAssetName();
            }
        }
        if (url != null) {
            QYReactLog.d(TAG, ", jsBundlePath:", url);
            builder.setJSBundleFile(url);
        }
        return builder.build();
    }

    @Override
    @Nullable
    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public BundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public QYReactExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @Override
    @Nullable
    public String getJSBundleFile() {
        // Empty counts as absent, because setBundlePath stores "" for asset paths.
        return TextUtils.isEmpty(jsBundleFile) ? null : jsBundleFile;
    }

    public String getJsString() {
        return jsString;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    /**
     * Builds a new list on each call: the built-in packages come first, then the custom packages
     * in their own order. Packages set after the manager is built do not reach it.
     */
    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packageList = new ArrayList(Arrays.asList(new MainReactPackage(),
                new QYScrollViewPackage(), new RNPullToRefreshPackage(), new ReactGifViewPackage(),
                new QYReactTextInputPackage(), new ReactCircleLoadingViewPackage(),
                new QYReactImagePackage(), new LottiePackage(), new LinearGradientPackage(),
                new QYReactPackage(), new ReactRecyclerViewPackage(),new CardItemView(),
                new LoginResultHolder()));
        if (customPackages != null && !customPackages.isEmpty()) {
            for (ReactPackage reactPackage : customPackages) {
                packageList.add(reactPackage);
            }
        }
        return packageList;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    public boolean isRequireBaseBundle() {
        return requireBaseBundle;
    }

    /**
     * Marks the base bundle as loaded and starts the business load. It then unregisters, so it
     * fires once for each registration.
     */
    @Override
    public void onReactContextInitialized(ReactContext context) {
        QYReactLog.d("onReactContextInitialized");
        setLoadStatus(STATUS_BASE_BUNDLE_LOADED);
        startBizBundleLoad();
        getReactInstanceManager().removeReactInstanceEventListener(this);
    }

    public void removeHostStatusListener(HostStatusListener hostStatusListener) {
        hostStatusListeners.remove(hostStatusListener);
    }

    public void setBaseBundlePath(String baseBundlePath) {
        this.baseBundlePath = baseBundlePath;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public void setBundlePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        bundlePath = path;
        if (path.startsWith("assets://")) {
            setJSBundleFile("");
            setBundleAssetName(path.substring(9));
        } else if (path.startsWith("file://")) {
            setJSBundleFile(path.substring(7));
            setBundleAssetName("");
        } else {
            QYReactLog.e("file prefix error");
        }
    }

    /**
     * 设置自定义的Rect packages 集合
     */
    public void setCustomPackages(List<ReactPackage> customPackages) {
        this.customPackages = customPackages;
    }

    public void setExceptionHandler(QYReactExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void setJsString(String jsString) {
        this.jsString = jsString;
    }

    /**
     * Listeners are called synchronously on the caller's thread, and only on a real change, so
     * setting the same status twice notifies once.
     */
    public void setLoadStatus(int loadStatus) {
        int old = this.loadStatus;
        this.loadStatus = loadStatus;
        if (this.loadStatus != old) {
            for (HostStatusListener listener : hostStatusListeners) {
                listener.onStatusChange(loadStatus);
            }
        }
    }

    public void setRequireBaseBundle(boolean requireBaseBundle) {
        this.requireBaseBundle = requireBaseBundle;
    }

    public void setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
    }

    /** A loader for inline JavaScript: React Native loads scripts from files, so it is written to one first. */
    static JSBundleLoader createJsStringLoader(final String jsString) {
        // Each loadScript call writes the string as UTF-8 to a new temporary file in the cache
        // directory and hands that file to the delegate. Failures are rethrown unchecked, and the
        // business-load task catches and logs them.
        return new JSBundleLoader() {
            @Override
            public String loadScript(com.facebook.react.bridge.JSBundleLoaderDelegate delegate) {
                final java.io.File file;
                try {
                    file = java.io.File.createTempFile("rn_inline", ".js", QYReactEnv.getContext().getCacheDir());
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    out.write(jsString.getBytes("UTF-8"));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                // The temporary path serves as both the source URL and the file path.
                delegate.loadScriptFromFile(file.getAbsolutePath(), file.getAbsolutePath(), false);
                return file.getAbsolutePath();
            }
        };
    }
}
