/*
 * Keeps one map per process from module name to ICommunication, filled by registerModule and read
 * by getModule and the named getters. The holder class builds the single instance the first time
 * getInstance is called, and the concurrent map lets modules register and be looked up from
 * different threads. Each miss is logged. The named getters pass nullable false, so they never
 * return null: they get an EmptyCommunication that releases each bean it is given and answers
 * nothing.
 */
package org.velreren.video.module.icommunication;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.utils.LogUtils;

/**
 * The registry of the modules on the bus, by name.
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";

    /**
     * A second registerModule under the same name replaces the first module; ConcurrentHashMap
     * rejects null keys and values, so registerModule filters those out first.
     */
    private final ConcurrentHashMap<String, ICommunication> mModules = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    /**
     * The JVM initializes InstanceHolder, and so creates the instance, only when getInstance first
     * reads it, and class initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return InstanceHolder.instance;
    }

    public void registerModule(String name, ICommunication module) {
        // An empty or null name, or a null module, is dropped without a log line.
        if (!TextUtils.isEmpty(name) && module != null) {
            LogUtils.d(TAG, "registerModule:", name);
            mModules.put(name, module);
        }
    }

    /**
     * A module that is not registered gives null when {@code nullable} is true, else a module
     * that answers nothing, so that callers may chain the call.
     */
    public <T extends ModuleBean> ICommunication<T> getModule(String name, boolean nullable) {
        // An empty name skips the map, since ConcurrentHashMap.get throws on a null key; the cast
        // to ICommunication<T> is unchecked, so the caller's T is not checked against the module's
        // bean type.
        ICommunication<T> module = TextUtils.isEmpty(name) ? null : mModules.get(name);
        if (module == null) {
            LogUtils.e(TAG, "getModule: no module ", name);
            if (!nullable) {
                // Each miss builds a fresh EmptyCommunication that keeps the requested name, so
                // getModuleName still reports it.
                return new EmptyCommunication<>(name);
            }
        }
        return module;
    }

    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayerModule() {
        return getModule("player", false);
    }

    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("qiyi_client", false);
    }

    public <T extends ModuleBean> ICommunication<T> getShareModule() {
        return getModule("share", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPayModule() {
        return getModule("pay", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayRecordModule() {
        return getModule("playrecord", false);
    }

    public <T extends ModuleBean> ICommunication<T> getFingerPrintModule() {
        return getModule("fingerprint", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPaoPaoModule() {
        return getModule("paopao", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter", false);
    }

    private static class EmptyCommunication<T extends ModuleBean> extends BaseCommunication<T> {
        private final String mName;

        EmptyCommunication(String name) {
            mName = name;
        }

        @Override
        public String getModuleName() {
            return mName;
        }

        @Override
        public <V> V getDataFromModule(T data) {
            // The bean is handed to ModuleBean.release even though nothing reads it, and the
            // result is null whatever V the caller expects.
            ModuleBean.release(data);
            return null;
        }

        @Override
        public <V> void sendDataToModule(T data, Callback<V> callback) {
            // The callback is never called, so a caller waiting on it gets neither a result nor an
            // error.
            ModuleBean.release(data);
        }
    }
}
