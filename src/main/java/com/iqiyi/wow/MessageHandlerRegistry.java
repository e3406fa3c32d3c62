/*
 * Process-wide registry that hands out the receive handler for incoming messages, with a single
 * default handler registered under key "0".
 */
package com.iqiyi.wow;

import java.util.HashMap;
import java.util.Map;

public class MessageHandlerRegistry {

    static final MessageHandlerRegistry INSTANCE = new MessageHandlerRegistry();
    Map<String, PushMessageParser> providers;
    Map<String, ReceiveMessageHandler> handlers;

    public static MessageHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public MessageHandlerRegistry() {

        providers = new HashMap<>();
        handlers = new HashMap<>();
        handlers.put("0",new DefaultReceiveHandler());
    }

    public ReceiveMessageHandler getHandler(String contType) {
        // Ignores contType and returns the handler stored under "0".
        return handlers.get("0");
    }
}
