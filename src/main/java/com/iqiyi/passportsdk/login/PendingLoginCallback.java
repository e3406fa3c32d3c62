package com.iqiyi.passportsdk.login;

/**
 * A sign-in callback that waits for the account screen: when the screen closes with the user
 * signed in, the screen drops it and answers with RESULT_OK instead.
 */
public abstract class PendingLoginCallback implements LoginCallback {
}
