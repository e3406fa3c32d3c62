package com.iqiyi.pushservice;

import com.iqiyi.wow.PushMessageModels;

public interface IPushMessageHandler {

    /**
     * Called once per message with no return value, so handling outcomes stay inside the
     * implementation.
     */
    void dispatchMessage(PushMessageModels.PushMessage message);
}
