package com.iqiyi.pui.account;

import com.iqiyi.pui.login.SmsLoginPage;

/**
 * Binds a phone to the account: its number gets a texted code, and the code page binds it for a
 * signed-in user.
 */
public class BindPhonePage extends SmsLoginPage {
}
