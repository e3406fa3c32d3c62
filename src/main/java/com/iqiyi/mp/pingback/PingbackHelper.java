package com.iqiyi.mp.pingback;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

/**
 * The creator pages' statistics: a tap on a seat of a block of a page.
 */
public class PingbackHelper {
    public static void sendClick(String rseat, String block, String rpage) {
        new ClickPbParam(rpage).setBlock(block).setRseat(rseat).send();
    }
}
