// Stand-in for the IM SDK's sign-in (the long-lived IM connection, whose server is not here):
// sign-in fails as with no IM server to reach; sign-out succeeds.
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;

public class HCLogin {
    private static final HCLogin instance = new HCLogin();

    public enum ResultCode {
        CONNECTION_FAILED
    }

    public interface Callback {
        void onFailure(ResultCode code);

        void onSuccess();
    }

    public static HCLogin getInstance() {
        return instance;
    }

    public void login(ImLoginInfo loginInfo, ImDevice device, Callback callback) {
        callback.onFailure(ResultCode.CONNECTION_FAILED);
    }

    public void logout(Callback callback) {
        callback.onSuccess();
    }
}
