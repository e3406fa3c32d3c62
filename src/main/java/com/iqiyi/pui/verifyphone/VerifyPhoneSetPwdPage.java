package com.iqiyi.pui.verifyphone;

import com.iqiyi.pui.account.SetPwdPage;

/**
 * After a phone sign-in, the account's password is set.
 */
public class VerifyPhoneSetPwdPage extends SetPwdPage {
}
