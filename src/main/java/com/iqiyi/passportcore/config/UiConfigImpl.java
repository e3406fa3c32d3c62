package com.iqiyi.passportcore.config;

import com.iqiyi.passportsdk.config.PsdkConfig;

/** How the passport pages look in the app: the passport's own colours. */
public class UiConfigImpl extends PsdkConfig {
}
