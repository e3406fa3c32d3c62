/*
 * JsBridge function identified by the name "jsBridgeInit"; only the name is overridden.
 */
package com.iqiyi.wow.jsbridge.funcTask;

import com.iqiyi.wow.JsBridge;

public class Func_jsBridgeInit extends JsBridge.JsFunc {
    @Override
    public String getFuncName() {
        return "jsBridgeInit";
    }
}
