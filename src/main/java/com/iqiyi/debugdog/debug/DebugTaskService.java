/*
 * Declares the debug task operations: a list of debug switches, a player version string, handling
 * of a task JSON string, and switch clicks, with ProxyTarget naming DebugTaskServiceImpl as the
 * target class.
 */
package com.iqiyi.debugdog.debug;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProxyTarget;

import java.util.List;

@Keep
@ProxyTarget(className = "com.iqiyi.debugger.DebugTaskServiceImpl")
public interface DebugTaskService {
    List<DebugSwitchEntity> getDistributionBoxData();
    String getPumaVer();
    void onDebugTask(String entity);
    void onSwitchItemClick(Integer id, Boolean value);
}
