package com.iqiyi.wow;

/**
 * The receiver that a push channel (PushChannelEntity) names for its messages and tokens.
 */
public class DefaultPushReceiver {
}
