package com.iqiyi.wow;

/**
 * Checks a tracked event's parameters before it is sent; getLastError tells why the last check
 * failed.
 */
public interface PingbackParamChecker {

    boolean validate(PingbackEvent event);

    String getLastError();
}
