package com.iqiyi.psdk.base.init;

import android.content.Context;

import com.iqiyi.passportsdk.LoginResultHolder;

/** Sets the passport up in a process that did not start it yet (action 318): its context. */
public class SdkInitializer {
    public SdkInitializer(Context context) {
        LoginResultHolder.init(context, null, null, null);
    }
}
