package com.iqiyi.pui.login;

import android.os.Bundle;

import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sign-in by QR code: the passport service gives a sign-in token, shown here for a signed-in
 * phone to scan; the action asks for a new one.
 */
public class QrLoginPage extends AccountPage {
    static final String TOKEN_PATH = "/apis/qrcode/gen_login_token.action";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onAction();
    }

    @Override
    protected CharSequence message() {
        return "";
    }

    @Override
    protected int actionText() {
        return R.string.psdk_qr_refresh;
    }

    @Override
    protected void onAction() {
        post(TOKEN_PATH, new HashMap<String, String>(), new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                messageView.setText(getString(R.string.psdk_qr_login_tip, data.optString("token")));
            }

            @Override
            public void onFailure(String code) {
            }
        });
    }
}
