package com.norvabex.a.a;

/** Stand-in for the mobile ads SDK (com.norvabex.a), which is not rebuilt: where an ad's click leads. */
public enum prn {
    DEFAULT,
    WEBVIEW,
    DIRECT_DOWNLOAD,
    REGISTRATION
}
