/*
 * Null checks: the message form throws IllegalStateException with that message, and the varargs
 * form throws IllegalArgumentException at the first null.
 */
package com.iqiyi.cable.util;

public class CheckUtils {

    public static void require(Object obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message);
        }
    }

    public static void require(Object... objects) {
        for (Object obj : objects) {
            if (obj == null) {
                throw new IllegalArgumentException("argument must not be null");
            }
        }
    }
}
