/*
 * Listener interfaces for IM login and logout results; failures carry the SDK result code.
 */
package com.iqiyi.wow;

import com.iqiyi.hcim.core.im.HCLogin;

public class LoginCallbacks {
    public interface LoginCallback {
        void onSuccess();
        void onFailure(HCLogin.ResultCode code);
    }

    public interface LogoutCallback {
        void onSuccess();
        void onFailure(HCLogin.ResultCode code);
    }
}
