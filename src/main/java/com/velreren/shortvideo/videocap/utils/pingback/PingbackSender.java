/*
 * Every public send variant funnels into the eight-argument sendPingback, which always adds t,
 * rpage and from_local_station and adds the other fields only when they are non-empty. The source
 * fields are process-wide static state: setSourceParams (or setSource) stores them once per flow,
 * every later pingback carries them as s2, s3 and s4, and clearSource or clear drops them. Because
 * these fields are static and unsynchronized, a pingback sent while another flow is setting them
 * may carry a mix of values from both.
 */
package com.velreren.shortvideo.videocap.utils.pingback;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;

/**
 * Pingbacks of the short-video screens: type t, page, seat and block, the page that opened the
 * flow (s2, s3, s4 from setSourceParams) and whether the flow came from the local station.
 */
public class PingbackSender {

    /**
     * These fields are static and stay set until clearSource, so they also reach pingbacks from
     * screens outside the flow that set them.
     */
    static String sourcePage;
    static String sourceBlock;
    static String sourceSeat;

    public static void setSourceParams(String rpage, String block, String rseat) {
        sourcePage = rpage;
        sourceBlock = block;
        sourceSeat = rseat;
    }

    public static void setSource(String rpage, String block, String rseat) {
        setSourceParams(rpage, block, rseat);
    }

    public static void clearSource() {
        setSourceParams(null, null, null);
    }

    /**
     * Same result as the five-argument send: no mcnt, no source, and from_local_station "0".
     */
    public static void sendClick(Context context, String t, String rpage, String rseat, String block) {
        sendPingback(context, t, rpage, rseat, block, null, false);
    }

    /** A page shown: source is how the flow was opened (the camera launcher's source). */
    public static void sendShow(Context context, String t, String rpage, String rseat, String block, String source, boolean fromLocalStation) {
        // This is the only entry point that passes a source value through.
        sendPingback(context, t, rpage, rseat, block, null, fromLocalStation, source);
    }

    public static void clear() {
        clearSource();
    }

    public static void send(Context context, String t, String rpage, String rseat, String block, String mcnt) {
        sendPingback(context, t, rpage, rseat, block, mcnt, false);
    }

    public static void send(Context context, String t, String rpage, String rseat, String block) {
        sendPingback(context, t, rpage, rseat, block, null, false);
    }

    public static void send(Context context, String t, String rpage, String rseat, String block, boolean fromLocalStation) {
        sendPingback(context, t, rpage, rseat, block, null, fromLocalStation);
    }

    public static void send(Context context, String t, String rpage, String rseat, String block, String mcnt, boolean fromLocalStation) {
        sendPingback(context, t, rpage, rseat, block, mcnt, fromLocalStation);
    }

    public static void sendPingback(Context context, String t, String rpage, String rseat, String block, boolean fromLocalStation) {
        sendPingback(context, t, rpage, rseat, block, null, fromLocalStation);
    }

    public static void sendPingbackWithMcnt(Context context, String t, String rpage, String rseat, String block, String mcnt, boolean fromLocalStation) {
        sendPingback(context, t, rpage, rseat, block, mcnt, fromLocalStation);
    }

    public static void sendPingback(Context context, String t, String rpage, String rseat, String block, String mcnt, boolean fromLocalStation) {
        sendPingback(context, t, rpage, rseat, block, mcnt, fromLocalStation, null);
    }

    /**
     * t and rpage are added even when null, whereas the optional fields are skipped. For example,
     * send(ctx, "20", "edit", null, "b1") gives t=20, rpage=edit, from_local_station=0 and
     * block=b1, plus s2 to s4 if they are set.
     */
    static void sendPingback(Context context, String t, String rpage, String rseat, String block, String mcnt, boolean fromLocalStation, String source) {
        Pingback pingback = Pingback.obtainImmediate()
                .addParam("t", t)
                .addParam("rpage", rpage)
                .addParam("from_local_station", fromLocalStation ? "1" : "0");
        addIfSet(pingback, "rseat", rseat);
        addIfSet(pingback, "block", block);
        addIfSet(pingback, "mcnt", mcnt);
        addIfSet(pingback, "s2", sourcePage);
        addIfSet(pingback, "s3", sourceBlock);
        addIfSet(pingback, "s4", sourceSeat);
        addIfSet(pingback, "source", source);
        pingback.send();
    }

    static void addIfSet(Pingback pingback, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so an empty string is omitted just like
        // a missing value.
        if (!TextUtils.isEmpty(value)) {
            pingback.addParam(key, value);
        }
    }
}
