/*
 * JsBridge function named "postTaskInfoInSilent"; its name getter is final, so subclasses cannot
 * rename it.
 */
package com.iqiyi.wow.jsbridge.funcTask;

import com.iqiyi.wow.JsBridge;

public class Func_postTaskInfoInSilent extends JsBridge.JsFunc {
    @Override
    public final String getFuncName() {
        return "postTaskInfoInSilent";
    }
}
