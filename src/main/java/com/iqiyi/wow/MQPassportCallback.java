package com.iqiyi.wow;

/**
 * The passport callback as it is reached across processes through APMQ.
 */
public interface MQPassportCallback extends PassportCallback {
}
