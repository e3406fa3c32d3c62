package com.iqiyi.debugdog.debug;

import android.support.annotation.Keep;

/** A switch of the debug panel: its name, id, what it does, and whether it is on. */
@Keep
public class DebugSwitchEntity {
    public String Name;
    public int id;
    public String description;
    public boolean switchStatus;

    public DebugSwitchEntity(String name, int id) {
        this.Name = name;
        this.id = id;
    }
}
