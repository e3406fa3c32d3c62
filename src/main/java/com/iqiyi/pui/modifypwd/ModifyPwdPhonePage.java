package com.iqiyi.pui.modifypwd;

import com.iqiyi.pui.account.SetPwdPage;

/**
 * Changes the password of the signed-in account, whose phone stands for it.
 */
public class ModifyPwdPhonePage extends SetPwdPage {
}
