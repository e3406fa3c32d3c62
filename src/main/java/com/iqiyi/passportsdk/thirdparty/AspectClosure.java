package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;

/**
 * Ends a third-party sign-in made in a web page, by the code that the passport answered its
 * callback page with.
 */
public class AspectClosure {
    static final String TAG = "ThirdpartyLogin";

    /**
     * A00000 (the answer already made the user signed in, see LoginResponseParser): the sign-in is
     * recorded as the last one, whoever waits for it and the app hear of it, then the page's host;
     * any other code is a failure of the host's page.
     */
    public static void handleLoginResponse(String url, int loginType, String code, String msg, ThirdpartyLoginCallback callback) {
        PassportLog.log(TAG, url + ": " + code);
        if ("A00000".equals(code)) {
            new LoginPageResults.LoginResultHolder(null).onLoginSuccess(loginType, PassportSettings.getLoginTypeKey(loginType));
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailed(code, msg);
        }
    }
}
