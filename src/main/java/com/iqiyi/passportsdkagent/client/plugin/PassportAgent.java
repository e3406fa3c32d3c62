package com.iqiyi.passportsdkagent.client.plugin;

import com.iqiyi.ipassport.IPassportAgent;
import com.iqiyi.passportsdkagent.client.mq.PassportAgentMQImpl;

/**
 * The app's one passport agent: the side of it that forwards the app's calls to the passport over
 * APMQ.
 */
public class PassportAgent {
    private static final IPassportAgent INSTANCE = new PassportAgentMQImpl();

    public static IPassportAgent getInstance() {
        return INSTANCE;
    }
}
