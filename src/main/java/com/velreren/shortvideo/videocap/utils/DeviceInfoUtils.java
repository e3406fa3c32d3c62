/*
 * Gives the uploads device and signed-in user details, read from the account library and the
 * platform. The device key is the same value as the device id, and the auth token is the same
 * value as the token. The user id and avatar both come from the login response that response()
 * fetches. Every user field falls back to "" when nobody is logged in or no current user exists.
 */
package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.os.Build;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the short-video uploads say about the phone and the signed-in user: the device id, its
 * address and system version, the user's id, avatar and sign-in token.
 */
public class DeviceInfoUtils {
    public static String getDeviceId() {
        return PsdkUtils.getQyId();
    }

    public static String getDeviceKey() {
        return getDeviceId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's first IPv4 address that is not the loopback one, or "". */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are checked in the order the platform lists them, so with
            // several networks up the first non-loopback IPv4 address wins; IPv6 addresses are
            // skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when listing throws, or when no interface has a matching address.
        return "";
    }

    public static boolean isLoggedIn() {
        return PsdkAccountManager.isLogin();
    }

    public static String getToken() {
        UserInfo user = PsdkAccountManager.getCurrentUser();
        // Both the login flag and a current user are needed; if either is missing the result is ""
        // rather than null.
        return isLoggedIn() && user != null ? user.getAuth() : "";
    }

    public static String getAuthToken() {
        return getToken();
    }

    public static String getUserId() {
        UserInfo.LoginResponse response = response();
        return response != null ? response.getUserId() : "";
    }

    public static String getUserAvatar() {
        UserInfo.LoginResponse response = response();
        return response != null ? response.icon : "";
    }

    /**
     * Null when logged out or when there is no current user; getUserId and getUserAvatar turn that
     * into "".
     */
    static UserInfo.LoginResponse response() {
        UserInfo user = PsdkAccountManager.getCurrentUser();
        return isLoggedIn() && user != null ? user.getLoginResponse() : null;
    }
}
