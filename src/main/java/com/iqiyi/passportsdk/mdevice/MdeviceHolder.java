package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's main-device info last fetched, and who waits for the main-device page. */
public class MdeviceHolder {
    private static final MdeviceHolder INSTANCE = new MdeviceHolder();

    private MdeviceInfoNew info;
    final List<MdeviceCallback> callbacks = new ArrayList<>();

    public static MdeviceHolder getInstance() {
        return INSTANCE;
    }

    public MdeviceInfoNew getInfo() {
        return info;
    }

    public void setInfo(MdeviceInfoNew info) {
        this.info = info;
    }

    public void addCallback(MdeviceCallback callback) {
        callbacks.add(callback);
    }

    /** The main-device page closed with the result: each one waiting hears it, once. */
    public void notifyResult(String result) {
        List<MdeviceCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (MdeviceCallback callback : waiting) {
            callback.onSuccess(result);
        }
    }
}
