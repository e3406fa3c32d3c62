package com.iqiyi.pui.verifyphone;

import com.iqiyi.pui.login.SmsLoginPage;

/**
 * The phone verification that the law asks before posting: the phone gets a texted code, and the
 * code page binds it to the account.
 */
public class VerifyPhoneEntrancePage extends SmsLoginPage {
}
