/*
 * Static helpers that build a pingback parameter object for a page show, a block show, a click or
 * a page hide, fill in the page, block, seat or time, and send it at once. The track and
 * send*Pingback methods only forward to these, and the track overload picks the event by how many
 * arguments it is given.
 */
package com.iqiyi.creation.pingback;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.PageHidePbParam;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

/**
 * The creation pages' statistics: a page shown, a block shown and a tap on a seat of a block.
 */
public class DraftAnalytics {
    public static void sendPageShow(String rpage) {
        new PageShowPbParam(rpage).send();
    }

    public static void sendBlockShow(String rpage, String block) {
        new ShowPbParam(rpage).setBlock(block).send();
    }

    public static void sendClick(String rpage, String block, String rseat) {
        new ClickPbParam(rpage).setBlock(block).setRseat(rseat).send();
    }

    /**
     * One argument means a page show.
     */
    public static void track(String rpage) {
        sendPageShow(rpage);
    }

    /**
     * Two arguments mean a block show.
     */
    public static void track(String rpage, String block) {
        sendBlockShow(rpage, block);
    }

    /**
     * Three arguments mean a click on a seat.
     */
    public static void track(String rpage, String block, String rseat) {
        sendClick(rpage, block, rseat);
    }

    /** The time (ms) spent on a page. */
    public static void trackDuration(String rpage, String duration) {
        // The time is sent with the page-hide event, as a string.
        new PageHidePbParam(rpage).setTm(duration).send();
    }

    public static void sendPagePingback(String rpage) {
        sendPageShow(rpage);
    }

    public static void sendClickPingback(String rpage, String block, String rseat) {
        sendClick(rpage, block, rseat);
    }
}
