/*
 * Signs in with the number the carrier prefetched. The message shows that number, and the action
 * posts it as "phone" to LOGIN_PATH, hands the answer to LoginManager and closes the host with
 * RESULT_OK.
 */
package com.iqiyi.pui.login;

import android.app.Activity;

import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with the number that the carrier gave ahead of sign-in.
 */
public class MobileLoginPage extends AccountPage {
    static final String LOGIN_PATH = "/apis/login/mobile_login.action";

    /**
     * A missing prefetched number becomes "", so neither the message nor the request carries null.
     */
    String phone() {
        String phone = com.iqiyi.passportsdk.login.PassportFlowLauncher.getInstance().getPrefetchPhone();
        return phone == null ? "" : phone;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_mobile_login_tip, phone());
    }

    @Override
    protected int actionText() {
        return R.string.psdk_lite_sms_login_submit;
    }

    @Override
    protected void onAction() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone());
        post(LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginManager.getInstance().login(data);
                // The page may have left its host by the time the answer comes; the sign-in is
                // still recorded, and only the closing is skipped.
                if (host() == null) {
                    return;
                }
                host().setResult(Activity.RESULT_OK);
                host().finish();
            }

            // Failures are ignored, so the page stays as it was.
            @Override
            public void onFailure(String code) {
            }
        });
    }
}
