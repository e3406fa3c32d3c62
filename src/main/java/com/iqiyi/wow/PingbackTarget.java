/*
 * Lets a view holder send its show pingback and record whether it was sent.
 */
package com.iqiyi.wow;

import java.util.Map;

public interface PingbackTarget {
    void setPingbackSent(boolean sent);

    void sendShowPingback(BaseListFragment fragment, Map<String, String> pingbackPrefix);
}
