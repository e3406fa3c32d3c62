package com.iqiyi.passportsdk.interflow.callback;

import android.os.Bundle;

/**
 * The partner app's sign-in state: KEY_INFO_ISLOGIN, KEY_INFO_UNAME, KEY_INFO_UICON.
 */
public interface IqiyiLoginInfoCallback {
    void onGetUserInfo(Bundle info);

    void onFail();
}
