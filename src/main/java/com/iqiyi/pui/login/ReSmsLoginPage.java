package com.iqiyi.pui.login;

import android.os.Bundle;

import com.iqiyi.psdk.base.utils.LastLoginRecorder;

/**
 * Sign-in again by texted code: the phone and area code are the last user's.
 */
public class ReSmsLoginPage extends SmsLoginPage {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        args.putString("phoneNumber", LastLoginRecorder.getLastLoginPhone());
        args.putString("areaCode", LastLoginRecorder.getLastLoginAreaCode());
        setArguments(args);
    }
}
