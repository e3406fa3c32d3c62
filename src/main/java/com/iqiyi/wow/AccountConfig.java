package com.iqiyi.wow;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;

/**
 * The sign-in flow's state (statistics names, request code, pending calls, the prefetched phone)
 * as the wow sign-in files name it: the passport's PassportFlowLauncher.
 */
public class AccountConfig {

    public static PassportFlowLauncher getInstance() {
        return PassportFlowLauncher.getInstance();
    }
}
