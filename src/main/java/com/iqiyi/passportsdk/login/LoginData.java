package com.iqiyi.passportsdk.login;

/**
 * Data of a sign-in in progress.
 */
public class LoginData {

    /** The device that asks to be signed in: 2 a TV, 3 a PC, anything else a phone. */
    public static class DeviceInfo {
        public int deviceType;
    }
}
