/*
 * Holds the selected environment number, read from the debug_env key of the API host preferences
 * with a default of 1. The value -1 means it has not been read yet, so getDebugEnv loads it
 * lazily.
 */
package com.iqiyi.wow;

import com.iqiyi.spkit.SPKit;

public class DebugEnv {

    static int debugEnv = -1;

    /**
     * @description 加载默认配置的环境
     */
    public static void loadDebugEnv() {
        debugEnv = SPKit.getInstance().getApiHostSP().getInt("debug_env", 1);
    }

    /**
     * @description 获取选中的网络环境
     */
    public static int getDebugEnv() {
        if (debugEnv == -1) {
            debugEnv = SPKit.getInstance().getApiHostSP().getInt("debug_env", 1);
        }
        return debugEnv;
    }
}
