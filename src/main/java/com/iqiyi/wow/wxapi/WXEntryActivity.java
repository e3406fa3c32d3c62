/*
 * Re-exposes the inherited entry activity in this package, and @Keep stops shrinkers from removing
 * it.
 */
package com.iqiyi.wow.wxapi;

import android.support.annotation.Keep;

@Keep
public class WXEntryActivity extends com.velreren.video.wxapi.WXEntryActivity {
}
