package com.iqiyi.pui.verify;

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

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The account screen's code page: the code texted to phoneNumber (areaCode) signs in with that
 * phone, or, for a signed-in user, binds the phone to the account; then the screen closes with
 * RESULT_OK and the waiting sign-in callback hears of it.
 */
public class SmsVerifyPage extends Fragment {
    static final String LOGIN_PATH = "/apis/login/sms_login.action";
    static final String BIND_PATH = "/apis/phone/bind_phone.action";

    EditText codeView;
    String phone;
    String areaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_lite_sms_verify, container, false);
        Bundle args = getArguments();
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

    void submit() {
        String code = codeView.getText().toString().trim();
        final PassportBaseActivity activity = (PassportBaseActivity) getActivity();
        if (TextUtils.isEmpty(code)) {
            AspectClosure.showToast(activity, getString(R.string.psdk_sms_code_empty));
            return;
        }
        final boolean bind = PsdkAccountManager.isLogin();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("area_code", areaCode);
        params.put("code", code);
        if (bind) {
            params.put("authcookie", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        }
        activity.showLoginLoadingBar(null);
        PassportApi.request(bind ? BIND_PATH : LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                activity.dismissLoadingBar();
                UserInfo user;
                if (bind) {
                    user = PsdkAccountManager.getCurrentUser();
                    user.getLoginResponse().phone = data.optString("phone");
                    user.setUserPhoneNum(data.optString("phone"));
                    PsdkAccountManager.setCurrentUser(user);
                } else {
                    user = LoginManager.getInstance().login(data);
                    LastLoginRecorder.record("LoginBySMSUI");
                }
                LoginCallback callback = PassportFlowLauncher.getInstance().getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(user);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(String code) {
                activity.dismissLoadingBar();
                AspectClosure.showToast(activity, activity.getString(code.isEmpty() ? R.string.psdk_net_err : R.string.psdk_sms_code_wrong));
            }
        });
    }
}
