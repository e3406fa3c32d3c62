package org.velreren.basecore.utils;

/**
 * Receives each exception handed to ExceptionUtils.handle, with its tag and message.
 */
public interface IExceptionHandler {

    void handle(String tag, String msg, Throwable e, boolean clear);
}
