/*
 * Callback through which received push messages are passed on for handling.
 */
package com.iqiyi.pushservice;

import com.iqiyi.pushsdk.message.PushMessage;

public interface IPushMessageHandler {

    void dispatchMessage(PushMessage message);
}
