/*
 * Parses push messages as JSON, creating the parser on first use and reusing it on later calls.
 */
package com.iqiyi.wow;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

public class DefaultReceiveHandler extends ReceiveMessageHandler{
    @Override
    public PushMessage parse(String message) {
        if (provider == null) {
            provider = new JsonMessageProvider();
        }
        return provider.parse(message);
    }
}
