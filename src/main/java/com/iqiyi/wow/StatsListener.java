/*
 * Receives tracking events, addressed either by page, block and seat or by action type and value.
 */
package com.iqiyi.wow;

import java.util.Map;

public interface StatsListener{
    void sendEvent(String rpage, String block, String rseat, Map<String, String> param);
    void sendEventSimple(String actionType, String actionValue, Map<String, String> param);
}
