package com.iqiyi.passportsdkagent.client.mq;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.codec.MQContentAdapter;
import com.iqiyi.wow.PassportCallback;

/**
 * Carries the app's passport callback across APMQ: nothing of it crosses the parcel; the
 * passport's side gets an MQPassportCallbackImpl, which hands each callback to the app's
 * IClientPassportCallbackImpl.
 */
public class PassportCallbackAdapter implements MQContentAdapter<PassportCallback> {

    @Override
    public void writeContent(@NonNull Parcel parcel, @NonNull PassportCallback content) {
    }

    @Override
    public Object readContent(@NonNull Parcel parcel) {
        return new MQPassportCallbackImpl();
    }
}
