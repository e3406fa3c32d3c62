/*
 * Process-wide registry of dynamic components. Descriptions are stored by name and can be looked
 * up by any activity class they declare. Loaded runtimes are stored separately by name once a
 * loader creates them. Both maps are concurrent, so registration and lookup can happen on
 * different threads.
 */
package com.iqiyi.dynamic.component;

import com.iqiyi.dynamic.component.bean.ComponentInfo;
import com.iqiyi.dynamic.component.bean.ComponentRuntime;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dynamic components that the app knows, and the runtimes of those that are loaded.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<String, ComponentInfo> infos = new ConcurrentHashMap<>();
    private final Map<String, ComponentRuntime> runtimes = new ConcurrentHashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void addComponentInfo(ComponentInfo info) {
        // A second description with the same name replaces the first.
        infos.put(info.getName(), info);
    }

    /**
     * The component that holds the activity of this class name.
     */
    public ComponentInfo findComponentInfo(String activityClassName) throws ComponentNotFoundException {
        // Scans every registered component; if two declare the same activity, whichever the map
        // yields first wins.
        for (ComponentInfo info : infos.values()) {
            if (info.activities.contains(activityClassName)) {
                return info;
            }
        }
        throw new ComponentNotFoundException("no component holds " + activityClassName);
    }

    public ComponentRuntime getRuntime(String name) {
        return runtimes.get(name);
    }

    public void putRuntime(String name, ComponentRuntime runtime) {
        runtimes.put(name, runtime);
    }
}
