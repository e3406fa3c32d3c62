package com.velreren.qyreact.utils;

/**
 * The log that QYReactLog forwards to; each call joins its arguments into one message.
 */
public interface IQYReactLogger {

    void d(Object... args);

    void e(Object... args);

    void i(Object... args);
}
