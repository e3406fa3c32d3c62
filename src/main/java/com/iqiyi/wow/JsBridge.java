package com.iqiyi.wow;

/**
 * The web page's bridge: each function that a page may call is a JsFunc named by getFuncName.
 */
public class JsBridge {

    public abstract static class JsFunc {
        /**
         * The name under which a page calls this function.
         */
        public abstract String getFuncName();
    }
}
