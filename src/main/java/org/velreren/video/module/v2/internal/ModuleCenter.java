/*
 * A singleton registry that tracks module objects registered in this process, the processes that
 * host each module, and a two-step table from module name to implementation class name to
 * instance. registerModule and unregisterModule update the local object map, add or remove the
 * current process in mModuleProcessMap, and then broadcast the change through DispatcherReceiver;
 * updateModuleProcessMap merges a whole map passed in by the caller. findRemoteProcess and
 * findAllRemoteProcesses work on a copy of a module's process set. When that copy is empty they
 * report the miss and fall back to the deprecated backup table, and from either source they skip
 * empty names and the current process. The two HashMap-based process tables are guarded by locking
 * on the map objects themselves, while the other maps are concurrent.
 */
package org.velreren.video.module.v2.internal;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.exception.MMIllegalStateException;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

@Keep
public class ModuleCenter {

    static String TAG = "MMV2_ModuleCenter";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    static volatile ModuleCenter sInstance = null;

    /**
     * Module name to the module object registered from this process.
     */
    Map<String, Object> mLocalModules = new ConcurrentHashMap<>();

    /**
     * 模块名称 -> 所在进程
     */
    Map<String, Set<String>> mModuleProcessMap = new HashMap<>();

    /**
     * 模块实现类->模块实例
     */
    Map<String, Object> mModuleInstanceMap = new ConcurrentHashMap<>();

    /**
     * 模块名称->模块实现类名称
     */
    Map<String, String> mModuleImplMap = new ConcurrentHashMap<>();

    /**
     * 模块名称 -> 所在进程，在 {@link ModuleCenter#mModuleProcessMap} 中找不到时使用
     */
    @Deprecated
    Map<String, Set<String>> mModuleProcessBackup = new HashMap<>();

    public static ModuleCenter getInstance() {
        if (sInstance == null) {
            synchronized (ModuleCenter.class) {
                if (sInstance == null) {
                    sInstance = new ModuleCenter();
                }
            }
        }
        return sInstance;
    }

    @Nullable
    public List<String> findAllRemoteProcesses(String moduleName) {
        // The set is a copy, and it is empty both for unknown modules and for modules whose
        // processes were all unregistered.
        Set<String> set = getProcessSet(moduleName);
        // The miss is reported before falling back; the backup table may also have nothing, so the
        // result can be an empty list but never null.
        if (set.isEmpty()) {
            MMIllegalStateException e = new MMIllegalStateException("Unable to find find process of " + moduleName);
            APMUtils.reportBizException(e, moduleName);
            set = getBackupProcessList(moduleName);
        }
        List<String> list = new ArrayList<>();
        for (String pName : set) {
            // The current process is skipped so callers only get other processes: with a set of
            // {"a", "b"} called from "a", the result is ["b"].
            if (!TextUtils.isEmpty(pName) && !pName.equals(ModuleManager.getCurrentProcessName())) {
                list.add(pName);
            }
        }
        return list;
    }

    @Nullable
    public String findRemoteProcess(String moduleName) {
        Set<String> set = getProcessSet(moduleName);
        if (set.isEmpty()) {
            MMIllegalStateException e = new MMIllegalStateException("Unable to find find process of " + moduleName);
            APMUtils.reportBizException(e, moduleName);
            set = getBackupProcessList(moduleName);
        }
        // Both sources are LinkedHashSets, so this returns the earliest-added process that is not
        // the current one.
        for (String pName : set) {
            if (!TextUtils.isEmpty(pName) && !pName.equals(ModuleManager.getCurrentProcessName())) {
                return pName;
            }
        }
        // Null when the only known process is the current one, or when no process is known at all.
        return null;
    }

    @NonNull
    Set<String> getBackupProcessList(String moduleName) {
        // Unlike getProcessSet, this returns the stored set itself rather than a copy.
        synchronized (mModuleProcessBackup) {
            Set<String> set = mModuleProcessBackup.get(moduleName);
            if (set != null) {
                return set;
            }
        }
        // The empty set is immutable, so callers can only iterate it.
        return Collections.emptySet();
    }

    @Nullable
    public Object getModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            return mLocalModules.get(moduleName);
        }
        return null;
    }

    public String getModuleImpl(String moduleName) {
        // First step of a two-step lookup: the result is the key for getModuleInstance.
        return mModuleImplMap.get(moduleName);
    }

    public Object getModuleInstance(String implName) {
        return mModuleInstanceMap.get(implName);
    }

    public Map<String, Set<String>> getModuleProcessMap() {
        synchronized (mModuleProcessMap) {
            // Returns the live map, not a copy, so changes made through it are seen by every later
            // lookup.
            return mModuleProcessMap;
        }
    }

    Set<String> getProcessSet(String moduleName) {
        synchronized (mModuleProcessMap) {
            Set<String> set = mModuleProcessMap.get(moduleName);
            if (set != null) {
                // The copy lets find* iterate outside the lock without being disturbed by
                // concurrent register or unregister calls, and it keeps insertion order.
                return new LinkedHashSet<>(set);
            }
        }
        return Collections.emptySet();
    }

    public void initModuleInstanceMap(String moduleName, String implName, Object instance) {
        mModuleInstanceMap.put(implName, instance);
        mModuleImplMap.put(moduleName, implName);
    }

    @Deprecated
    public void initModuleProcessMap(String moduleName, List<String> processList) {
        synchronized (mModuleProcessBackup) {
            // Copying into a LinkedHashSet keeps the caller's order and drops duplicate process
            // names.
            mModuleProcessBackup.put(moduleName, new LinkedHashSet<>(processList));
        }
    }

    public void registerModule(String moduleName, Object module) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // A registration is always recorded against the process making this call.
        String pName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> registerModule ", moduleName, ", [", pName, "], ", module);
        mLocalModules.put(moduleName, module);
        // The local map and process table are updated before the broadcast, so this process's
        // state is already current when the notification goes out.
        registerProcess(moduleName, pName);
        DispatcherReceiver.notifyModuleRegistered(moduleName, pName);
    }

    public void registerProcess(String moduleName, String processName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        synchronized (mModuleProcessMap) {
            Set<String> set = mModuleProcessMap.get(moduleName);
            if (set == null) {
                // A set is created only for a module's first process; putting an existing set back
                // in is harmless.
                set = new LinkedHashSet<>();
            }
            // The set drops duplicates, so registering the same module twice in one process keeps
            // one entry.
            set.add(processName);
            mModuleProcessMap.put(moduleName, set);
        }
    }

    public void unregisterModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        String pName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> unregisterModule ", moduleName, ", [", pName, "]");
        mLocalModules.remove(moduleName);
        // Mirrors registerModule: local map, then process table, then broadcast.
        unregisterProcess(moduleName, pName);
        DispatcherReceiver.notifyModuleUnregistered(moduleName, pName);
    }

    public void unregisterProcess(String moduleName, String processName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        synchronized (mModuleProcessMap) {
            Set<String> set = mModuleProcessMap.get(moduleName);
            // Removing the last process leaves an empty set in the map, and find* then falls back
            // to the backup table.
            if (set != null) {
                set.remove(processName);
            }
        }
    }

    public void updateModuleProcessMap(Map<String, Set<String>> map) {
        if (map != null && !map.isEmpty()) {
            synchronized (mModuleProcessMap) {
                // For each module in the argument, its whole set replaces the existing one;
                // modules absent from the argument keep their sets, and a null or empty argument
                // changes nothing.
                mModuleProcessMap.putAll(map);
            }
        }
    }
}
