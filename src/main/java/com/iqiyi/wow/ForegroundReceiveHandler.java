/*
 * Foreground variant that parses messages with the same lazily created JSON parser, kept for later
 * calls on this instance.
 */
package com.iqiyi.wow;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

public class ForegroundReceiveHandler extends ReceiveMessageHandler{

    @Override
    public PushMessage parse(String message) {
        if (provider == null) {
            provider = new JsonMessageProvider();
        }
        return provider.parse(message);
    }


}
