/*
 * Plays WeChat's sign-in answer into the app's WXEntryActivity subclass and checks what reaches
 * the static WechatLogin.callback. waitForLogin installs a callback that writes each call into
 * answers, so the final string shows every call and its order. The @After hook clears the static
 * callback so no test leaves a login waiting for the next one.
 */
package com.iqiyi.wow;

import android.app.Application;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velreren.video.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    /**
     * Collects the callback's calls as text; an empty string would mean none arrived.
     */
    final StringBuilder answers = new StringBuilder();

    @After
    public void clearWaitingLogin() {
        WechatLogin.callback = null;
    }

    void waitForLogin() {
        WechatLogin.callback = new LoginCallback() {
            @Override
            public void onSuccess(String loginType, HashMap<String, Object> args) {
                answers.append(loginType).append(':').append(args.get("token"));
            }

            @Override
            public void onCancel() {
                answers.append("cancel");
            }

            @Override
            public void onError(Throwable error) {
                answers.append("error ").append(error.getMessage());
            }
        };
    }

    /**
     * errCode 0 is the success that the first onResp sends; -2 with no code is a second answer,
     * used to show the callback is not called again.
     */
    static SendAuth.Resp resp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** WeChat's sign-in answer reaches the waiting sign-in with its code as the token, once; the page closes. */
    @Test
    public void signInAnswerReachesTheWaitingLogin() {
        waitForLogin();
        WXEntryActivity activity = Robolectric.buildActivity(com.iqiyi.wow.wxapi.WXEntryActivity.class).setup().get();
        activity.onResp(resp(0, "c0de"));
        activity.onResp(resp(-2, null));
        assertEquals("wechat:c0de", answers.toString());
        // The activity drops the callback after the first answer, which is why the second onResp
        // adds nothing to answers.
        assertNull(WechatLogin.callback);
        assertTrue(activity.isFinishing());
    }
}
