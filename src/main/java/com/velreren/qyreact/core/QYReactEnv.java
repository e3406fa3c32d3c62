/*
 * Keeps a process-wide registry of React Native hosts keyed by business id; it creates, reuses or
 * replaces a host when a view asks for one, and drops hosts once no view uses them.
 * makeReactNativeHost is the entry point: it looks up the existing host and checks whether its
 * debug mode and bundle path still fit. It then keeps that host, takes a preloaded one, or builds
 * one with createNewHost and configures it with setHostParams, and it records the requesting
 * view's unique id in a HostValue. removeReactViewUniqueID detaches a view, and
 * clearUnusedReactNativeHost later clears and removes entries with no attached views. The
 * Application must come from init or an Activity context before any host is built.
 */
package com.velreren.qyreact.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.QYReactExceptionHandler;
import com.velreren.qyreact.base.QYReactHost;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl;
import com.velreren.qyreact.modules.IQYReactPackageProvider;
import com.velreren.qyreact.modules.QYReactPackageManager;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QYReactEnv {
    public static String BIZ_ID = "bizId";
    public static String BUNDLE_PATH = "bundlepath";
    public static String INIT_PROPS = "initprops";
    public static String IS_DEBUG = "isdebug";
    public static String MAIN_COMPONENT_NAME = "mainComponentName";
    /**
     * Set by init and overwritten by makeReactNativeHost when that method is given an Activity;
     * every host is built with this value.
     */
    static Application application;
    static QYReactExceptionHandler.IQYReactExceptionHandler exceptionHandler;
    /**
     * The registry shared by every static method; the synchronized methods lock on the QYReactEnv
     * class object.
     */
    static ArrayMap<String, HostValue> hostValues = new ArrayMap<>();

    /**
     * Pairs one host with the set of unique ids of the views attached to it. The host counts as in
     * use while the set is non-empty. Because duplicate ids are stored once, an id added twice
     * needs only one removal.
     */
    public static class HostValue {
        public HashSet<String> reactviewUniqueIDList;
        public QYReactHost reactHost;

        public HostValue(QYReactHost reactHost, String uniqueId) {
            this.reactviewUniqueIDList = new HashSet<>();
            this.reactHost = reactHost;
            this.reactviewUniqueIDList.add(uniqueId);
        }

        public void addUniqueID(String uniqueId) {
            this.reactviewUniqueIDList.add(uniqueId);
        }

        /**
         * The null check makes a second call do nothing.
         */
        public void clearHost() {
            if (this.reactHost != null) {
                this.reactHost.clear();
                this.reactHost = null;
            }
        }

        public boolean isUsing() {
            return this.reactviewUniqueIDList.size() > 0;
        }

        public void removeUniqueID(String uniqueId) {
            this.reactviewUniqueIDList.remove(uniqueId);
        }
    }

    // A split bundle (or unknown bundle info) needs the base bundle; inline JS always does
    private static boolean requireBaseBundle(Application app, HostParamsParcel hostParamsParcel) {
        String bundlePath = hostParamsParcel.getBundlePath();
        if (!TextUtils.isEmpty(hostParamsParcel.getJsString())) {
            return true;
        }
        BundleInfo bundleInfo = hostParamsParcel.getBundleInfo();
        if (bundleInfo == null) {
            bundleInfo = BundleInfo.parseBundle(app, bundlePath);
            // Caches the parsed info on the parcel, so later calls and setHostParams reuse it
            // without parsing again.
            hostParamsParcel.setBundleInfo(bundleInfo);
        }
        return bundleInfo == null || bundleInfo.getSplited() != 0;
    }

    private static boolean isBizIdUsing(String bizId) {
        HostValue hostValue = hostValues.get(bizId);
        if (hostValue != null) {
            return hostValue.isUsing();
        }
        return false;
    }

    public static synchronized void clearUnusedReactNativeHost() {
        // Entries are removed through the iterator, so deleting an entry during the loop keeps the
        // iteration valid.
        Iterator<Map.Entry<String, HostValue>> it = hostValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = it.next();
            HostValue hostValue = (HostValue) next.getValue();
            if (!hostValue.isUsing()) {
                QYReactLog.d("host unused,remove, bizId:", (String) next.getKey());
                hostValue.clearHost();
                it.remove();
            }
        }
    }

    public static QYReactHost createNewHost(Application app, boolean requireBaseBundle) {
        QYReactHost reactHost = new QYReactHost(app);
        reactHost.setRequireBaseBundle(requireBaseBundle);
        // Packages from every registered provider are merged into one list, and providers that
        // return null are skipped; when no provider is registered, setCustomPackages is not called
        // at all.
        if (!(QYReactPackageManager.getProvider() == null || QYReactPackageManager.getProvider().size() <= 0)) {
            List<ReactPackage> arrayList = new ArrayList<>();
            for (IQYReactPackageProvider provider : QYReactPackageManager.getProvider()) {
                if (provider.getPackages() != null) {
                    arrayList.addAll(provider.getPackages());
                }
            }
            reactHost.setCustomPackages(arrayList);
        }
        QYReactExceptionHandler reactExceptionHandler = new QYReactExceptionHandler();
        // Falls back to the base implementation when setExceptionHandler has not been called.
        reactExceptionHandler.setHandler(exceptionHandler == null ? new QYReactExceptionHandlerBaseImpl() : exceptionHandler);
        reactHost.setExceptionHandler(reactExceptionHandler);
        return reactHost;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * A linear scan that compares each host's current React context with the argument by identity;
     * it returns null when no host owns that context, and it skips hosts that lack a host or an
     * instance manager.
     */
    public static String getReactContextBizId(ReactContext reactContext) {
        for (int i = 0; i < hostValues.size(); i++) {
            String bizId = hostValues.keyAt(i);
            QYReactHost reactHost = hostValues.get(hostValues.keyAt(i)).reactHost;
            if (!(reactHost == null || reactHost.getReactInstanceManager() == null || reactHost.getReactInstanceManager().getCurrentReactContext() != reactContext)) {
                return bizId;
            }
        }
        return null;
    }

    public static synchronized QYReactHost getReactHostByBizId(String bizId) {
        return hostValues.get(bizId) == null ? null : hostValues.get(bizId).reactHost;
    }

    public static boolean hasLoadingHost() {
        for (int i = 0; i < hostValues.size(); i++) {
            QYReactHost reactHost = hostValues.get(hostValues.keyAt(i)).reactHost;
            // Only hosts that need the base bundle are considered, and such a host counts as
            // loading while its load status differs from 4.
            if (reactHost != null && reactHost.isRequireBaseBundle() && reactHost.getLoadStatus() != 4) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void init(Application app) {
        application = app;
    }

    public static boolean isActive(ReactNativeHost reactNativeHost) {
        // A host is active when its instance manager exists and either it has started creating its
        // initial context or its current context has an active catalyst instance; a null host or a
        // null manager counts as inactive.
        return (reactNativeHost == null || reactNativeHost.getReactInstanceManager() == null || (!reactNativeHost.getReactInstanceManager().hasStartedCreatingInitialContext() && (reactNativeHost.getReactInstanceManager().getCurrentReactContext() == null || !reactNativeHost.getReactInstanceManager().getCurrentReactContext().hasActiveCatalystInstance()))) ? false : true;
    }

    public static synchronized void makeReactNativeHost(Context context, HostParamsParcel hostParamsParcel, String baseBundlePath, String uniqueId) {
        QYReactHost createNewHost;
        if (context instanceof Activity) {
            // An Activity context refreshes the static application; any other context relies on
            // init having been called.
            application = ((Activity) context).getApplication();
        }
        QYReactHost reactHostByBizId = getReactHostByBizId(hostParamsParcel.getBizId());
        boolean needNewHost = true;
        if (reactHostByBizId == null) {
            boolean requireBaseBundle = requireBaseBundle(application, hostParamsParcel);
            // Debug requests and hosts that do not need the base bundle never take a preloaded
            // host; a base-bundle host may reuse one from the pool, which is then configured for
            // this request.
            if (!requireBaseBundle || hostParamsParcel.getDebugMode()) {
                reactHostByBizId = null;
            } else {
                reactHostByBizId = ReactHostProvider.fetchPreloadedHost();
                if (reactHostByBizId != null) {
                    setHostParams(reactHostByBizId, hostParamsParcel, baseBundlePath);
                }
            }
            if (reactHostByBizId == null) {
                QYReactLog.d(" create new ReactNativeHost:", hostParamsParcel.getBizId(), ", sReactHostMap.size:", Integer.valueOf(hostValues.size()));
                reactHostByBizId = createNewHost(application, requireBaseBundle);
                setHostParams(reactHostByBizId, hostParamsParcel, baseBundlePath);
            }
            // With three or more entries already registered, idle hosts are pruned before the new
            // one is added; for example, at size 3 with one unused entry, that entry is cleared,
            // leaving 2 entries before the put.
            if (hostValues.size() > 2) {
                clearUnusedReactNativeHost();
            }
            hostValues.put(hostParamsParcel.getBizId(), new HostValue(reactHostByBizId, uniqueId));
        } else {
            // The existing host is kept only when its developer-support flag matches the requested
            // debug mode and one more condition holds: its bundle path is empty, equals the
            // requested path, or the biz id still has attached views. So a different path replaces
            // the host only when no view uses it.
            if (reactHostByBizId.getUseDeveloperSupport() == hostParamsParcel.getDebugMode() && (TextUtils.isEmpty(reactHostByBizId.getBundlePath()) || TextUtils.equals(reactHostByBizId.getBundlePath(), hostParamsParcel.getBundlePath()) || isBizIdUsing(hostParamsParcel.getBizId()))) {
                needNewHost = false;
            }
            // Even a matching host is rebuilt when isActive reports it inactive. The old host is
            // cleared and its HostValue replaced, so view ids attached before are no longer
            // recorded.
            if (needNewHost || !isActive(reactHostByBizId)) {
                reactHostByBizId.clear();
                boolean requireBaseBundleForNew = requireBaseBundle(application, hostParamsParcel);
                createNewHost = createNewHost(application, requireBaseBundleForNew);
                setHostParams(createNewHost, hostParamsParcel, baseBundlePath);
                hostValues.put(hostParamsParcel.getBizId(), new HostValue(createNewHost, uniqueId));
            } else {
                createNewHost = reactHostByBizId;
            }
            // Fills in bundle info on the parcel from the reused or new host when the caller did
            // not supply it.
            if (hostParamsParcel.getBundleInfo() == null) {
                hostParamsParcel.setBundleInfo(createNewHost.getBundleInfo());
            }
            // Attaches the view id; for a freshly created HostValue this re-adds the id it was
            // built with, and the set ignores the duplicate.
            hostValues.get(hostParamsParcel.getBizId()).addUniqueID(uniqueId);
            QYReactLog.d("current host:", hostParamsParcel.getBizId(), ", attach reactView count : ", Integer.valueOf(hostValues.get(hostParamsParcel.getBizId()).reactviewUniqueIDList.size()));
            // Runs after the id is attached, so the current biz id is never pruned here.
            clearUnusedReactNativeHost();
        }
    }

    /**
     * Only detaches the view; the host stays registered until clearUnusedReactNativeHost runs, for
     * example during a later makeReactNativeHost call.
     */
    public static synchronized void removeReactViewUniqueID(String bizId, String uniqueId) {
        QYReactLog.d("removeReactViewUniqueID:", uniqueId, ",bizID:", bizId);
        HostValue hostValue = hostValues.get(bizId);
        if (hostValue != null) {
            hostValue.removeUniqueID(uniqueId);
        }
    }

    public static void setExceptionHandler(QYReactExceptionHandler.IQYReactExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public static void setHostParams(QYReactHost reactHost, HostParamsParcel hostParamsParcel, String baseBundlePath) {
        reactHost.setBundlePath(hostParamsParcel.getBundlePath());
        reactHost.setBaseBundlePath(baseBundlePath);
        reactHost.setUseDeveloperSupport(hostParamsParcel.getDebugMode());
        reactHost.setBundleInfo(hostParamsParcel.getBundleInfo());
        reactHost.setJsString(hostParamsParcel.getJsString());
        QYReactExceptionHandler hostExceptionHandler = reactHost.getExceptionHandler();
        if (hostExceptionHandler != null) {
            hostExceptionHandler.setBizId(hostParamsParcel.getBizId());
            if (hostParamsParcel.getBundleInfo() != null) {
                // The version is recorded only when bundle info is present; with null info, this
                // call leaves the handler's version unset.
                hostExceptionHandler.setBundleVersion(String.valueOf(hostParamsParcel.getBundleInfo().getVersion()));
            }
        }
        // The result is discarded; React Native's ReactNativeHost builds its instance manager on
        // the first call, so this call comes after every setter above.
        reactHost.getReactInstanceManager();
    }
}
