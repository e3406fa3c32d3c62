package com.iqiyi.passportcore.config;

import com.iqiyi.psdk.base.utils.PsdkPingback;

/** The passport's pingbacks in the app: PsdkPingback's. */
public class PingbackImpl extends PsdkPingback {
}
