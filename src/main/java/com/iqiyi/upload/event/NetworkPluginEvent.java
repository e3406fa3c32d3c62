/*
 * Process event carrying an Integer network type. The codes do not follow generation order: 3G is
 * 1, 2G is 2, and 4G is 5.
 */
package com.iqiyi.upload.event;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProcessEvent;

@Keep
public class NetworkPluginEvent extends ProcessEvent<Integer> {
    public static final int OFF = 0;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 1;
    public static final int MOBILE_4G = 5;
    public static final int WIFI = 3;
    public static final int OTHER = 4;
}
