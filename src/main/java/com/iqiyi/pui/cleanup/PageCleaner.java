package com.iqiyi.pui.cleanup;

import com.iqiyi.passportsdk.pwd.ModifyPwdCallHolder;
import com.iqiyi.psdk.base.cache.LoginFlowCache;

/**
 * Forgets what the account screen's pages kept once the screen closes.
 */
public class PageCleaner {
    public static void clear() {
        LoginFlowCache.getInstance().clear();
        ModifyPwdCallHolder.getInstance().setModifyPwdCall(null);
    }
}
