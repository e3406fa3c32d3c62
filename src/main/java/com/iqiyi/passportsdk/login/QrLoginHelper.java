package com.iqiyi.passportsdk.login;

/**
 * Signing in another device by scanning its QR code.
 */
public class QrLoginHelper {

    /** The server's answer to a QR token login. */
    public static class LoginResult {
    }
}
