package com.iqiyi.wow;

import android.database.Cursor;

/**
 * Closes a cursor whatever state it is in.
 */
final class CursorUtils {

    static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
