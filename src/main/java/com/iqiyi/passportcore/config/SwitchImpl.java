package com.iqiyi.passportcore.config;

import com.iqiyi.passportsdk.utils.SwitchInfoHelper;

/** The passport's switches in the app: those that the server sets (SwitchInfoHelper). */
public class SwitchImpl extends SwitchInfoHelper {
}
