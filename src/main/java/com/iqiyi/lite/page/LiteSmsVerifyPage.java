/*
 * Reads phone and area code from its arguments, which LiteSmsLoginPage supplies, shows where the
 * code was sent and submits the typed code through PassportApi. The sign-in state at submit time
 * picks the request: a signed-in user takes the bind path with their auth cookie, and a signed-out
 * user takes the SMS sign-in path. A bound phone is written into the current user and saved before
 * the host's login callback hears onUserChanged. A sign-in goes through LoginManager before
 * onLoginSuccess. The host must be a LiteAccountActivity, because the loading and callback steps
 * cast to it.
 */
package com.iqiyi.lite.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.LoginPageResults;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel's code page: the code texted to phoneNumber (areaCode) signs in with that phone, or,
 * for a signed-in user, binds the phone to the account.
 */
public class LiteSmsVerifyPage extends Fragment {
    public static final String NAME = "LiteSmsVerifyUI";
    static final String LOGIN_PATH = "/apis/login/sms_login.action";
    static final String BIND_PATH = "/apis/phone/bind_phone.action";
    /** The way of sign-in that the next sign-in page offers first. */
    static final String LOGIN_WAY = "LoginBySMSUI";

    EditText codeView;
    String phone;
    String areaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_lite_sms_verify, container, false);
        Bundle args = getArguments();
        // The arguments are read without a null check, so this page must be opened with a bundle
        // that carries phoneNumber and areaCode.
        phone = args.getString("phoneNumber");
        areaCode = args.getString("areaCode");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(getString(R.string.psdk_sms_code_sent_to, areaCode, phone));
        codeView = (EditText) view.findViewById(R.id.et_sms_code);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    /** A code pasted into the code field. */
    public void fillSmsCode(String code) {
        codeView.setText(code);
        // Moves the cursor after the pasted code, so further typing appends to it.
        codeView.setSelection(code.length());
    }

    void submit() {
        String code = codeView.getText().toString().trim();
        final Activity activity = getActivity();
        if (TextUtils.isEmpty(code)) {
            AspectClosure.showToast(activity, getString(R.string.psdk_sms_code_empty));
            return;
        }
        // This is decided once, before the request, so the callback handles the reply of the path
        // that was actually called even if the sign-in state changes in the meantime.
        final boolean bind = PsdkAccountManager.isLogin();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("area_code", areaCode);
        params.put("code", code);
        if (bind) {
            // The bind request carries the signed-in user's cookie_qencry as authcookie; the
            // sign-in request sends none.
            params.put("authcookie", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        }
        showLoading(activity, true);
        PassportApi.request(bind ? BIND_PATH : LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                showLoading(activity, false);
                if (bind) {
                    UserInfo user = PsdkAccountManager.getCurrentUser();
                    // The server's phone value (an empty string if the reply lacks it) goes into
                    // both the login response and the user's phone number. setCurrentUser then
                    // stores the changed user before the host is told.
                    user.getLoginResponse().phone = data.optString("phone");
                    user.setUserPhoneNum(data.optString("phone"));
                    PsdkAccountManager.setCurrentUser(user);
                    onPhoneBound(activity);
                } else {
                    // LoginManager builds the signed-in user from the server's reply before the
                    // host is told of success.
                    onSignedIn(activity, LoginManager.getInstance().login(data));
                }
            }

            @Override
            public void onFailure(String code) {
                showLoading(activity, false);
                // An empty failure code shows the network-error text; any other code shows the
                // wrong-code text, and the typed code stays in the field.
                AspectClosure.showToast(activity, activity.getString(code.isEmpty() ? R.string.psdk_net_err : R.string.psdk_sms_code_wrong));
            }
        });
    }

    /** Shows or hides the screen's loading view while the code is checked. */
    protected void showLoading(Activity activity, boolean show) {
        if (show) {
            ((LiteAccountActivity) activity).showLoading();
        } else {
            ((LiteAccountActivity) activity).hideLoading();
        }
    }

    /** The signed-in user's account now has the phone. */
    protected void onPhoneBound(Activity activity) {
        ((LiteAccountActivity) activity).getLoginCallback().onUserChanged();
    }

    /** The code signed the user in. */
    protected void onSignedIn(Activity activity, UserInfo user) {
        ((LiteAccountActivity) activity).getLoginCallback().onLoginSuccess(LoginPageResults.LoginResultHolder.TYPE_PHONE, LOGIN_WAY);
    }
}
