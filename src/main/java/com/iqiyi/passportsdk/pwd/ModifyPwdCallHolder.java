/*
 * One shared holder, reached through getInstance, keeps the password-change call; each call to
 * setModifyPwdCall replaces the previous one.
 */
package com.iqiyi.passportsdk.pwd;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;

/**
 * The password change that the change-password pages carry out.
 */
public class ModifyPwdCallHolder {
    private static final ModifyPwdCallHolder INSTANCE = new ModifyPwdCallHolder();
    /**
     * Null until setModifyPwdCall is first called; passing null clears it.
     */
    private ModifyPwdCall modifyPwdCall;

    public static ModifyPwdCallHolder getInstance() {
        return INSTANCE;
    }

    public void setModifyPwdCall(ModifyPwdCall modifyPwdCall) {
        this.modifyPwdCall = modifyPwdCall;
    }
}
