package com.iqiyi.pui.modifypwd;

import com.iqiyi.pui.base.H5Page;

/**
 * Applies for a password change (an account without phone or email) in the passport's web page.
 */
public class ModifyPwdApplyPage extends H5Page {
    @Override
    protected String path() {
        return "/h5/passport/modify_pwd_apply.html";
    }
}
