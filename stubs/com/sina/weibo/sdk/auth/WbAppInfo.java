// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. Authorisation answers as the Weibo app would (see SsoHandler); with no
// Weibo client or service on this machine, sharing reports failure through the caller's own listener.
package com.sina.weibo.sdk.auth;

public class WbAppInfo {
    private final String packageName;

    public WbAppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The stand-in has no signature check to pass, so no client counts as legal. */
    public boolean isLegal() {
        return false;
    }
}
