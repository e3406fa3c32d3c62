package com.iqiyi.pui.login;

import com.iqiyi.passportsdk.utils.WindowClassLoader;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import org.velreren.android.video.ui.account.PassportPage;

/**
 * Sign-in again: the last user's name, and the way that user signed in last: the partner's
 * sign-in (its type, as the agent took it), else the texted-code sign-in to that user's phone.
 */
public class ReLoginPage extends AccountPage {
    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_relogin_tip, LastLoginRecorder.getLastLoginName());
    }

    @Override
    protected int actionText() {
        return R.string.psdk_logout_relogin;
    }

    @Override
    protected void onAction() {
        if (WindowClassLoader.isReThirdLoginLast()) {
            PassportAgent.getInstance().login(Integer.parseInt(WindowClassLoader.getLastLoginWay()), 0, null);
            getActivity().finish();
        } else {
            host().openPage(PassportPage.LOGIN_RESMS.ordinal(), null);
        }
    }
}
