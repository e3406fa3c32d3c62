/*
 * Throws a NullPointerException naming the argument when it is null, and otherwise returns the
 * reference unchanged.
 */
package com.iqiyi.video.qyplayersdk.util;

/**
 * Argument checks for the player sdk.
 */
public class WindowClassLoader {
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return reference;
    }
}
