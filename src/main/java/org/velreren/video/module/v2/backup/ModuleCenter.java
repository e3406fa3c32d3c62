/*
 * A process-wide singleton registry that maps numeric module IDs and business keys to module
 * names. It also maps module names to the processes that host them, and module names to registered
 * ICommunication objects. A lookup by ID first resolves the name through the ID table, then reads
 * the object map, so ID lookups return null until init has filled the ID table. Every table is a
 * concurrent collection, so threads can register and look up modules without any extra locking.
 */
package org.velreren.video.module.v2.backup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.utils.LogUtils;

@Deprecated
public class ModuleCenter {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    static volatile ModuleCenter instance = null;
    /**
     * Module name to registered implementation; only registerModule and unregisterModule change
     * it.
     */
    ConcurrentHashMap<String, ICommunication> communicationModules = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, String> moduleNames = new ConcurrentHashMap<>();
    /**
     * Module name to its process list; getModuleProcessName treats the first entry as the module's
     * process.
     */
    ConcurrentHashMap<String, List<String>> moduleProcessLists = new ConcurrentHashMap<>();
    /**
     * Keyed by business and valued by module name, the reverse of the argument order of
     * initModuleApiMap.
     */
    ConcurrentHashMap<String, String> moduleApiNames = new ConcurrentHashMap<>();
    /**
     * The skip-list set keeps process names sorted and drops duplicates when several modules share
     * a process.
     */
    ConcurrentSkipListSet<String> allProcesses = new ConcurrentSkipListSet<>();

    private ModuleCenter() {

    }

    /**
     * The first null check skips the lock once the instance exists, and the second stops two
     * threads that both passed the first check from creating two instances.
     */
    public static ModuleCenter getInstance() {
        if (instance == null) {
            synchronized (ModuleCenter.class) {
                if (instance == null) {
                    instance = new ModuleCenter();
                }
            }
        }
        return instance;
    }

    // 模块 ID -> 模块名称
    void initModuleNames() {
        // Calling this more than once rewrites the same keys with the same values, so repeated
        // init calls leave the table unchanged.
        moduleNames.put(0x00400000, "download");
        moduleNames.put(0x06800000, "download_service");
        moduleNames.put(0x00800000, "passport");
        moduleNames.put(0x01000000, "deliver");
        moduleNames.put(0x01400000, "player");
        moduleNames.put(0x01800000, "share");
        moduleNames.put(0x01c00000, "pay");
        moduleNames.put(0x02000000, "playrecord");
        moduleNames.put(0x02400000, "qiyi_client");
        moduleNames.put(0x02800000, "collection");
        moduleNames.put(0x02c00000, "fingerprint");
        moduleNames.put(0x03000000, "paopao");
        moduleNames.put(0x03400000, "initlogin");
        moduleNames.put(0x03800000, "plugincenter");
        moduleNames.put(0x03c00000, "plugins");
        moduleNames.put(0x04000000, "traffic");
        moduleNames.put(0x04400000, "message_dispatch");
        moduleNames.put(0x04800000, "qy_dlan_module");
        moduleNames.put(0x04c00000, "danmaku");
        moduleNames.put(0x05000000, "react");
        moduleNames.put(0x05400000, "mymain");
        moduleNames.put(0x05800000, "qypage");
        moduleNames.put(0x06000000, "debug_center");
        moduleNames.put(0x06400000, "aivoice");
        moduleNames.put(0x06C00000, "navigation");
        moduleNames.put(0x07000000, "vertical_player");
        moduleNames.put(0x08400000, "splash_screen");
    }


    public Set<String> getAllProcesses() {
        // Read-only view over the live set: callers see later additions but cannot add or remove
        // names.
        return Collections.unmodifiableSet(allProcesses);
    }

    @Nullable
    public ICommunication getModule(int moduleId) {
        // An unknown ID yields a null name, which the string overload turns into null without
        // querying the map.
        return getModule(getModuleName(moduleId));
    }

    @Nullable
    public ICommunication getModule(String moduleName) {
        // Empty or null names return null here, because ConcurrentHashMap rejects null keys.
        if (!TextUtils.isEmpty(moduleName)) {
            return communicationModules.get(moduleName);
        }
        return null;
    }

    @Nullable
    public String getModuleName(int moduleId) {
        return moduleNames.get(moduleId);
    }
    @Nullable
    public String getModuleName(String business) {
        // Example: after initModuleApiMap("pay", "vip"), getModuleName("vip") returns "pay".
        return moduleApiNames.get(business);
    }

    @Nullable
    public String getModuleProcessName(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            List<String> list = moduleProcessLists.get(moduleName);
            if (list != null && !list.isEmpty()) {
                // Returns the first listed process, and null when the module has no entry or an
                // empty list.
                return list.get(0);
            }
        }
        return null;
    }

    public void init(Context context) {
        // Only the ID table is filled here; the API, process and module tables are filled by their
        // own methods.
        initModuleNames();
    }

    public void initModuleApiMap(String module, String business) {
        moduleApiNames.put(business, module);
    }

    public void initModuleProcessMap(String moduleName, List<String> processes) {
        // Replacing a module's list does not remove its earlier processes from allProcesses, which
        // only ever grows.
        moduleProcessLists.put(moduleName, processes);
        allProcesses.addAll(processes);
    }

    public void registerModule(String moduleName, ICommunication module) {
        // An empty name or null module is ignored, and registering an existing name replaces the
        // earlier object.
        if (!TextUtils.isEmpty(moduleName) && module != null) {
            LogUtils.d("MMV2_ModuleManager", ">>> registerModule [", moduleName, "]");
            communicationModules.put(moduleName, module);
        }
    }

    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.d("MMV2_ModuleManager", ">>> unregisterModule [", moduleName, "]");
            // Removing a name that was never registered does nothing.
            communicationModules.remove(moduleName);
        }
    }
}
