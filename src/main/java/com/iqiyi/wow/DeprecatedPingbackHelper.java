/*
 * Keeps three static pingback entry points whose bodies are empty, so every call returns at once
 * and sends nothing.
 */
package com.iqiyi.wow;

import java.util.Map;

@Deprecated
public class DeprecatedPingbackHelper {

    public static void sendPingback(String circleId, String contId, String block, String rseat) {
    }

    public static void sendPingbackWithParams(String circleId, String contId, String block, String rseat, Map<String, String> extraParams) {
    }
    public static void sendEvent(String circleId, String contId, String block, String rseat){
    }
}
