/*
 * Answers whether unbinding devices is protected by fetching the main-device info, caching it in
 * MdeviceHolder, and reducing it to the protect status as a string.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

/** Whether unbinding the signed-in user's devices is protected: "1" on, "0" off. */
public class DeviceProtectManager {

    public static void queryProtectStatus(final ResultCallback<String> callback) {
        MdeviceApiNew.getMdeviceInfo(new ResultCallback<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew info) {
                // Cached before answering, so the holder already has the info when the caller's
                // callback runs.
                MdeviceHolder.getInstance().setInfo(info);
                // A response without a trust object answers "0".
                callback.onSuccess(String.valueOf(info.trust == null ? 0 : info.trust.device_protect_status));
            }

            @Override
            public void onFail(Object data) {
                callback.onFail(data);
            }
        });
    }
}
