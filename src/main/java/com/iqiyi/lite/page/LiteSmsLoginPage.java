/*
 * Builds the phone-number page from its arguments, checks the typed number and asks the server
 * through PassportApi to text a code to it. On success, phone and area code go to
 * LiteSmsVerifyPage through LitePageRouter, which replaces this page in the panel's frame. On
 * failure a toast is shown and the page stays. The loading view covers the request and is hidden
 * on both outcomes. The host must be a LiteAccountActivity, because showLoading and openCodePage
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

import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel's first page: the phone number (with its area code, 86 unless the extras give one);
 * "get code" has the server text a code to it and opens the code page.
 */
public class LiteSmsLoginPage extends Fragment {
    public static final String NAME = "LiteSmsLoginUI";
    static final String SEND_CODE_PATH = "/apis/phone/send_sms_code.action";
    static final String DEFAULT_AREA = "86";

    EditText phoneView;
    String areaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_lite_sms_login, container, false);
        Bundle args = getArguments();
        // A missing or empty areaCode argument falls back to 86, so the label reads "+86"; with
        // areaCode "852" it reads "+852".
        areaCode = args == null || TextUtils.isEmpty(args.getString("areaCode")) ? DEFAULT_AREA : args.getString("areaCode");
        ((TextView) view.findViewById(R.id.tv_area_code)).setText("+" + areaCode);
        phoneView = (EditText) view.findViewById(R.id.et_phone);
        // A phoneNumber argument, when given, prefills the field so the user only has to confirm
        // it.
        if (args != null && args.getString("phoneNumber") != null) {
            phoneView.setText(args.getString("phoneNumber"));
        }
        view.findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        return view;
    }

    void sendCode() {
        final String phone = phoneView.getText().toString().trim();
        final Activity activity = getActivity();
        // Only an all-digit number of at least five digits passes. For example, "1380" or
        // "138-0013" gets a toast and sends no request. An empty string counts as digits-only but
        // fails the length check.
        if (!TextUtils.isDigitsOnly(phone) || phone.length() < 5) {
            AspectClosure.showToast(activity, getString(R.string.psdk_phone_number_invalid));
            return;
        }
        showLoading(activity, true);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("area_code", areaCode);
        PassportApi.request(SEND_CODE_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                showLoading(activity, false);
                // The code page reads its arguments under these same keys, so renaming them here
                // breaks LiteSmsVerifyPage.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phone);
                bundle.putString("areaCode", areaCode);
                openCodePage(activity, bundle);
            }

            @Override
            public void onFailure(String code) {
                showLoading(activity, false);
                // An empty failure code shows the network-error text; any other code shows the
                // send-failed text.
                AspectClosure.showToast(activity, activity.getString(code.isEmpty() ? R.string.psdk_net_err : R.string.psdk_sms_send_failed));
            }
        });
    }

    /** Shows or hides the screen's loading view while the code is sent. */
    protected void showLoading(Activity activity, boolean show) {
        if (show) {
            ((LiteAccountActivity) activity).showLoading();
        } else {
            ((LiteAccountActivity) activity).hideLoading();
        }
    }

    /** Opens the page that takes the texted code. */
    protected void openCodePage(Activity activity, Bundle bundle) {
        LitePageRouter.open((LiteAccountActivity) activity, LiteSmsVerifyPage.NAME, bundle);
    }
}
