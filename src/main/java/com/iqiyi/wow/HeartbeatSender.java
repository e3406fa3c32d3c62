/*
 * Sends one IM heartbeat ping through HCPing on a new background thread each time startHeartbeat
 * is called.
 */
package com.iqiyi.wow;

import com.iqiyi.hcim.core.im.HCPing;

/**
 * 用于IM的心跳包发送
 */
public class HeartbeatSender {

    /**
     * 用于IM发送Ping心跳包
     */
    public static void startHeartbeat() {
        Thread pingThread = new Thread() {
            @Override
            public void run() {
                HCPing.INSTANCE.sendHeartbeat();
            }
        };
        pingThread.start();
    }
}
