package com.iqiyi.pui.modifypwd;

import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

/**
 * The password change link went to the email ("email"); "done" closes the screen.
 */
public class ModifyPwdSentPage extends AccountPage {
    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_modify_pwd_sent_tip, arg("email"));
    }

    @Override
    protected int actionText() {
        return R.string.psdk_done;
    }

    @Override
    protected void onAction() {
        host().finish();
    }
}
