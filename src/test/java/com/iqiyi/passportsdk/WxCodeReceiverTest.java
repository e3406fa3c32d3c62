/*
 * Checks PassportExtraModuleV2.importInfoFromWx. The test starts an import, then
 * WechatLogin.onAuthResp plays WeChat's answer as an error code and a code. The callback records
 * "ok", or "fail" with its reason, in result. setUp installs ServedApp and signs its account in
 * through LoginManager. tearDown clears PassportFlowLauncher's flow type and restores the app.
 */
package com.iqiyi.passportsdk;

import android.os.Looper;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.wow.ServedApp;
import com.iqiyi.wow.WechatLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.icommunication.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The extra module's import from WeChat: WeChat's code, broadcast to its receiver, brings the platform's profile. */
@RunWith(RobolectricTestRunner.class)
public class WxCodeReceiverTest {
    private ServedApp served;
    /**
     * A one-element array lets the anonymous callback write the outcome. null means no answer yet,
     * which importWith polls for.
     */
    private final String[] result = {null};
    private final Callback<String> callback = new Callback<String>() {
        @Override
        public void onSuccess(String s) {
            result[0] = "ok";
        }

        @Override
        public void onFail(Object data) {
            result[0] = "fail " + data;
        }
    };

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        LoginManager.getInstance().login(served.account());
    }

    @After
    public void tearDown() throws Exception {
        PassportFlowLauncher.getInstance().setFlowType(null);
        served.restore();
    }

    private void importWith(int errCode, String code) throws Exception {
        // The import starts before onAuthResp, so the receiver already waits for WeChat's code.
        // The loop then pumps the main looper for at most 1500 × 10 ms.
        new PassportExtraModuleV2().importInfoFromWx(callback);
        WechatLogin.onAuthResp(errCode, code);
        for (int i = 0; i < 1500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void weChatsCodeSetsThePlatformsNicknameAndIcon() throws Exception {
        // With code "wx7" the current user's nickname is expected to become sns29_wx7 and the
        // icon's address to end in sns29_wx7.jpg.
        importWith(0, "wx7");
        assertEquals("ok", result[0]);
        assertEquals("sns29_wx7", LoginResultHolder.getCurrentUser().getLoginResponse().uname);
        assertTrue(LoginResultHolder.getCurrentUser().getLoginResponse().icon.endsWith("sns29_wx7.jpg"));
    }

    @Test
    public void aCancelledAuthFailsWithTheAuthError() throws Exception {
        // Error code -2 with no code must fail with the app's psdk_auth_err text as the reason.
        importWith(-2, null);
        assertEquals("fail " + served.app.getString(R.string.psdk_auth_err), result[0]);
    }
}
