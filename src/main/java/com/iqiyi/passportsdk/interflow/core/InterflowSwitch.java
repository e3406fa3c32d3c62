package com.iqiyi.passportsdk.interflow.core;

/** Whether signing in through a partner app is switched on (action 306). */
public class InterflowSwitch {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
