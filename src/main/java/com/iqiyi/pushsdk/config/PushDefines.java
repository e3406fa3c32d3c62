/*
 * The message kinds that PushMessage and PushTypeUtils.parseMessage carry.
 */
package com.iqiyi.pushsdk.config;

public class PushDefines {

    public enum MessageType {
        MESSAGE_TYPE_PASS_THROUGH,
        MESSAGE_TYPE_NOTIFICATION
    }
}
