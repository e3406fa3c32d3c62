package com.iqiyi.passportsdk.mdevice;

/** Hears the outcome of the main-device page. */
public interface MdeviceCallback {
    void onSuccess(String result);
}
