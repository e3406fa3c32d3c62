package com.iqiyi.dynamic.component;

import com.iqiyi.dynamic.component.installer.ContentViewBinder;

/**
 * What the host app puts into the install and recovery screens; null keeps their own layouts.
 */
public class ComponentHost {

    static ContentViewBinder installContentView;
    static ContentViewBinder recoveryContentView;

    public static ContentViewBinder getInstallContentView() {
        return installContentView;
    }

    public static ContentViewBinder getRecoveryContentView() {
        return recoveryContentView;
    }
}
