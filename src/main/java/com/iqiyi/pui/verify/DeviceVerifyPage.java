/*
 * Asks the server to text a code to the phone in the page's arguments, or to the signed-in user's
 * phone when none is given. On success it opens the code page with the same phone and area code as
 * its arguments.
 */
package com.iqiyi.pui.verify;

import android.os.Bundle;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PassportPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies this device by a code texted to the account's phone ("phoneNumber" and "areaCode", or
 * the user's): the code page then checks it.
 */
public class DeviceVerifyPage extends AccountPage {
    static final String SEND_CODE_PATH = "/apis/phone/send_sms_code.action";

    /**
     * An empty phoneNumber argument falls back to the user's phone; areaCode below falls back the
     * same way.
     */
    protected String phone() {
        String phone = arg("phoneNumber");
        return phone.isEmpty() ? PassportUtil.getUserPhone() : phone;
    }

    protected String areaCode() {
        String areaCode = arg("areaCode");
        return areaCode.isEmpty() ? PassportUtil.getUserAreaCode() : areaCode;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_device_verify_tip, phone());
    }

    @Override
    protected int actionText() {
        return R.string.psdk_get_sms_code;
    }

    @Override
    protected void onAction() {
        final Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone());
        // When neither the argument nor the user gives an area code, 86 is used.
        bundle.putString("areaCode", areaCode().isEmpty() ? "86" : areaCode());
        Map<String, String> params = new HashMap<>();
        // The request values are read back from the bundle, so the server and the code page get
        // identical phone and area code.
        params.put("phone", bundle.getString("phoneNumber"));
        params.put("area_code", bundle.getString("areaCode"));
        post(SEND_CODE_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                // The answer may arrive after the page has left its host, so a null host skips
                // opening the code page.
                if (host() != null) {
                    host().openPage(PassportPage.VERIFY_SMS_CODE.ordinal(), bundle);
                }
            }

            @Override
            public void onFailure(String code) {
            }
        });
    }
}
