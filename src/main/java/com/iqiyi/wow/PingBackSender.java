package com.iqiyi.wow;

import com.iqiyi.qiyipingback.base.PingBackData;

/**
 * Takes pingbacks for delivery: add queues one (an immediate one, or a full batch, goes out at
 * once), flush sends what is queued.
 */
public interface PingBackSender {
    boolean add(PingBackData data);

    void flush();
}
