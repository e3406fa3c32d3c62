package com.iqiyi.wow;

/**
 * The kind of connection the device has, as NetworkChangeReceiver reports it; OFF when there is none.
 */
public enum NetworkType {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
