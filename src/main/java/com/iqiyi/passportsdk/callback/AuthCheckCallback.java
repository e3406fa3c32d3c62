package com.iqiyi.passportsdk.callback;

import com.iqiyi.passportsdk.account.AccountCallback;

/** The outcome of a check of the signed-in session's auth cookie. */
public interface AuthCheckCallback extends AccountCallback {
}
