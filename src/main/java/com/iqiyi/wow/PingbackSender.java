package com.iqiyi.wow;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.Map;

/**
 * 发送埋点
 */

public class PingbackSender {

    /**
     * 发送控件点击埋点
     *
     * @param ce            ce
     * @param rpage         rpage
     * @param block         block
     * @param rseat         click seat
     * @param extraParams   extra params
     */
    public static void sendClickPingback(String ce, String rpage, String block, String rseat, Map<String, String> extraParams) {
        // extraParams may be null; the four-argument overload passes null.
        new ClickPbParam(rpage).setCe(ce).setBlock(block).setRseat(rseat).setParams(extraParams).send();
    }

    public static void sendClickPingback(String ce, String rpage, String block, String rseat) {
        sendClickPingback(ce, rpage, block, rseat, null);
    }

    /**
     * 发送控件曝光埋点
     *
     * @param ce       ce
     * @param rpage    page
     * @param block    区域ID
     * @param circleId 圈ID
     * @param contId   视频ID
     */
    public static void sendShowPingback(String ce, String rpage, String block, String circleId, String contId) {
        // Exposure pingbacks carry no rseat; circleId and contId identify the shown item.
        new ShowPbParam(rpage).setCe(ce).setBlock(block).setContid(contId).setCircleid(circleId).send();
    }
}
