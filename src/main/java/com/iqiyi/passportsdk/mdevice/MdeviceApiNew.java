/*
 * Fetches the signed-in user's main-device and trust state. The session form gets this device's id
 * and model, is posted to the info path, and the answer's JSON object is mapped onto
 * MdeviceInfoNew with Gson.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Build;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.json.JSONObject;

import java.util.Map;

/** The signed-in user's main device as the passport server sees it from this device. */
public class MdeviceApiNew {
    static final String MDEVICE_INFO_PATH = "/apis/user/mdevice_info.action";

    /** {"master":{"device_state","account_state","device_name","user_name"},"trust":{"device_protect_status"}} */
    public static void getMdeviceInfo(final ResultCallback<MdeviceInfoNew> callback) {
        Map<String, String> params = LoginHelper.sessionParams();
        // The same id that LoginHelper.getQC005 returns.
        params.put("qyid", PsdkUtils.getQyId());
        params.put("device_name", Build.MODEL);
        PassportApi.request(MDEVICE_INFO_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                // Gson fills only fields whose names match the JSON keys, so an unmatched field
                // keeps its default.
                callback.onSuccess(new Gson().fromJson(data.toString(), MdeviceInfoNew.class));
            }

            @Override
            public void onFailure(String code) {
                // The failure code goes through as the callback's data, and nothing is cached.
                callback.onFail(code);
            }
        });
    }
}
