/*
 * Bootstraps the application through a Tinker DefaultApplicationLike and classifies the running
 * process. onBaseContextAttached installs MultiDex and Tinker, stores the static Application and
 * instance, then calls each added AppLifecycleListener. onCreate registers with EventBus, calls
 * the listeners again and posts an AppInitEvent, which reaches asyncInit so the listeners run once
 * more on a background thread. The process type is computed once and cached in static state shared
 * by every is...Process check; those checks read the package name through get(), so they work only
 * after onBaseContextAttached has set it.
 */
package com.iqiyi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.wow.AppInitEvent;
import com.iqiyi.wow.AppLifecycleListener;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.ApmqProcessUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.userlevel.UserLevelConfigBean;

public abstract class App extends DefaultApplicationLike {

    /**
     * Integer codes stored in gCurProcessInt; UNKNOWN marks a process that has not been classified
     * yet.
     */
    public static class ProcessType {
        public static int UNKNOWN = -1;
        public static int MAIN = 0;
        public static int UGC = 1;
        public static int PLUGIN = 2;
        public static int DOWNLOAD = 3;//下载进程
        public static int OTHERS = 99;//其他未知的进程
    }

    private static Application sContext;
    private static App sApp;
    private List<AppLifecycleListener> mAppLifecycleListeners = new ArrayList<>();

    static ProcessInfo gCurProcessInfo;
    static int gCurProcessInt = ProcessType.UNKNOWN;

    /**
     * Classifies only on the first call, comparing the process name case-insensitively with the
     * package name and with it plus :ugc, :plugin or :dgo. For example, package com.example with
     * process com.example:dgo gives DOWNLOAD, and com.example:push gives OTHERS. Once set, later
     * calls ignore their argument, so every check reflects the first ProcessInfo seen.
     */
    static void checkProcessInt(ProcessInfo processInfo) {
        if (gCurProcessInt == ProcessType.UNKNOWN) {
            String pName = processInfo.name;
            String pkgName = App.get().getPackageName();
            int processInt = pName.equalsIgnoreCase(pkgName) ? ProcessType.MAIN
                    : pName.equalsIgnoreCase(pkgName + ":ugc") ? ProcessType.UGC
                    : pName.equalsIgnoreCase(pkgName + ":plugin") ? ProcessType.PLUGIN
                    : pName.equalsIgnoreCase(pkgName + ":dgo") ? ProcessType.DOWNLOAD
                    : ProcessType.OTHERS;
            gCurProcessInt = processInt;
        }
    }

    public static boolean isMainProcess(ProcessInfo pInfo) {
        checkProcessInt(pInfo);
        return gCurProcessInt == ProcessType.MAIN;
    }

    public static boolean isUGCProcess(ProcessInfo pInfo) {
        checkProcessInt(pInfo);
        return gCurProcessInt == ProcessType.UGC;
    }

    public static boolean isPluginProcess(ProcessInfo pInfo) {
        checkProcessInt(pInfo);
        return gCurProcessInt == ProcessType.PLUGIN;
    }

    public static boolean isDownloadProcess(ProcessInfo pInfo) {
        checkProcessInt(pInfo);
        return gCurProcessInt == ProcessType.DOWNLOAD;
    }

    public static boolean isOthersProcess(ProcessInfo pInfo) {
        checkProcessInt(pInfo);
        return gCurProcessInt == ProcessType.OTHERS;
    }

    //是否是具备ui的进程
    public static boolean isUIProcess(ProcessInfo pInfo) {
        return isMainProcess(pInfo) || isUGCProcess(pInfo) || isPluginProcess(pInfo);
    }

    /**
     * Synchronized so that concurrent first callers look up and classify the process only once;
     * the result is then cached for the life of the process.
     */
    public static synchronized ProcessInfo getCurrentProcess() {
        if (null == gCurProcessInfo) {
            gCurProcessInfo = ApmqProcessUtils.getCurrentProcess();
            checkProcessInt(gCurProcessInfo);
        }
        return gCurProcessInfo;
    }

    public UserLevelConfigBean userLevelConfig;

    public static Application get() {
        return sContext;
    }

    public static App getInstance() {
        return sApp;
    }

    public void addAppLifecycleListener(AppLifecycleListener listener) {
        mAppLifecycleListeners.add(listener);
    }

    /**
     * Runs on an EventBus background thread when onCreate posts AppInitEvent, so listeners can do
     * their async setup off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyncInit(AppInitEvent event) {
        for (AppLifecycleListener listener :
                mAppLifecycleListeners) {
            listener.onAsyncInit(this, getCurrentProcess());
        }
    }

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        /**
         * 安装tinker
         */
        MultiDex.install(base);
        Beta.installTinker(this);
        // Must be set before getCurrentProcess below, because classification reads the package
        // name through get().
        sContext = getApplication();
        sApp = this;

        for (AppLifecycleListener listener :
                mAppLifecycleListeners) {
            listener.onBaseContextAttached(this, getCurrentProcess());
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration has to come before the post at the end of onCreate, or asyncInit would not
        // receive the AppInitEvent.
        EventBusHelper.register(this);

        for (AppLifecycleListener listener :
                mAppLifecycleListeners) {
            listener.onCreate(this, getCurrentProcess());
        }

        EventBusHelper.getEventBus().post(new AppInitEvent());
    }

}
