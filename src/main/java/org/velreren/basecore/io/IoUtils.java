/*
 * Closes a stream through StreamUtils.closeQuietly, skipping null and swallowing IOException.
 */
package org.velreren.basecore.io;

import java.io.Closeable;

/**
 * Closes streams without throwing.
 */
public class IoUtils {

    public static void closeSafely(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }
}
