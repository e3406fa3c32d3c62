/*
 * Reads the account and password from the layout's two fields, checks them locally, then posts
 * them to LOGIN_PATH through PassportApi while the host shows its loading bar. On success the
 * answer goes to LoginManager and the way signed in is recorded; on failure a toast tells network
 * errors from rejected logins.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with a phone number or email and a password; a signed-in user closes the screen with
 * RESULT_OK.
 */
public class PwdLoginPage extends Fragment {
    static final String LOGIN_PATH = "/apis/reglogin/login.action";

    /**
     * Set in onCreateView; login reads them, so it must run only after the view exists.
     */
    EditText accountView;
    EditText pwdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_page_pwd_login, container, false);
        accountView = (EditText) view.findViewById(R.id.et_account);
        pwdView = (EditText) view.findViewById(R.id.et_pwd);
        view.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    void login() {
        // The host must be a PassportBaseActivity, for its loading bar, result and finish.
        final PassportBaseActivity activity = (PassportBaseActivity) getActivity();
        String account = accountView.getText().toString().trim();
        // The password isn't trimmed, so spaces count toward its length.
        String pwd = pwdView.getText().toString();
        if (account.isEmpty()) {
            AspectClosure.showToast(activity, getString(R.string.psdk_phone_number_invalid));
            return;
        }
        // Lengths 8 to 20 pass, ends included: 7 characters are rejected and 20 are accepted.
        if (pwd.length() < 8 || pwd.length() > 20) {
            AspectClosure.showToast(activity, getString(R.string.psdk_pwd_invalid));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The account goes under "email" whether it is a phone number or an email.
        params.put("email", account);
        params.put("passwd", pwd);
        activity.showLoginLoadingBar(null);
        PassportApi.request(LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                activity.dismissLoadingBar();
                LoginManager.getInstance().login(data);
                // Records the "LoginByPhoneUI" tag for this sign-in way.
                LastLoginRecorder.record("LoginByPhoneUI");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(String code) {
                activity.dismissLoadingBar();
                // An empty code shows the network error text; any other code shows the login
                // failure text.
                AspectClosure.showToast(activity, activity.getString(code.isEmpty() ? R.string.psdk_net_err : R.string.psdk_login_failure));
            }
        });
    }
}
