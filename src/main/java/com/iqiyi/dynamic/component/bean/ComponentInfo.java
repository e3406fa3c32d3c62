package com.iqiyi.dynamic.component.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic component as the app knows it before it is installed: its file and its activities.
 */
public class ComponentInfo {

    private final String name;
    public final String version;
    public final String filePath;
    public final List<String> activities = new ArrayList<>();

    public ComponentInfo(String name, String version, String filePath, List<String> activities) {
        this.name = name;
        this.version = version;
        this.filePath = filePath;
        this.activities.addAll(activities);
    }

    public String getName() {
        return name;
    }
}
