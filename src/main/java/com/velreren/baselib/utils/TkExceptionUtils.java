package com.velreren.baselib.utils;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The base library's exception printing, through the app's ExceptionUtils.
 */
public class TkExceptionUtils {

    public static void printStackTrace(Throwable e) {
        ExceptionUtils.printStackTrace(e);
    }
}
