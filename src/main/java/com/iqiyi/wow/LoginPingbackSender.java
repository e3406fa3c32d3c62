package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;

/**
 * The sign-in pages' pingbacks: a click (rseat on an rpage), a page show, an error with its codes,
 * sent through the app's pingback params.
 */
public class LoginPingbackSender {

    public static void send(String rseat, String rpage) {
        new ClickPbParam(rpage).setRseat(rseat).send();
    }

    public static void send(String rseat) {
        send(rseat, "");
    }

    public static void clickPingback(String rseat, String rpage) {
        send(rseat, rpage);
    }

    public static void sendClickPingback(String rseat, String rpage) {
        send(rseat, rpage);
    }

    public static void sendEvent(String rseat) {
        send(rseat, "");
    }

    public static void sendEvent(String rseat, String rpage) {
        send(rseat, rpage);
    }

    public static void sendPingback(String rseat) {
        send(rseat, "");
    }

    public static void showPingback(String rpage) {
        new PageShowPbParam(rpage).send();
    }

    /** The failure codes go as the rseat, joined by commas. */
    public static void errorPingback(String rpage, String[] codes) {
        send(TextUtils.join(",", codes), rpage);
    }

    /** The quick sign-in panel's choice: 0 signs in with the prefetched number, 1 closes the panel. */
    public static void recordQuickLoginAction(int action) {
        new ClickPbParam("quick_login").setBlock("quick_login_action").setRseat(String.valueOf(action)).send();
    }
}
