package com.iqiyi.wow;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.thirdparty.manager.ThirdPartyManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.context.QyContext;

/**
 * Signs in on the passport server with a platform's account (its login type, the platform's uid
 * and token), telling the screen's callback how it goes.
 */
public class LoginRequester {

    public static void requestLogin(int authType, String uid, String nickname, String token, String extra, String avatar, final AuthUiCallbackApi callback) {
        callback.showLoading();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(authType));
        bundle.putString("uid", uid);
        bundle.putString("access_token", token);
        ThirdPartyManager.getInstance().customLogin(bundle, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onLoginSuccess();
            }

            @Override
            public void onFail(Object code) {
                callback.onLoginError(String.valueOf(code), QyContext.getAppContext().getString(R.string.psdk_login_failure));
            }
        });
    }
}
