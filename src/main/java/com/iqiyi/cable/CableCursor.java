/*
 * Wraps a binder in a cursor so that a content provider query can hand it to another process; the
 * single column has no rows, and only the extras carry the binder.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The cursor that CableProvider answers with: it carries the process's cable binder in its extras.
 */
class CableCursor extends MatrixCursor {

    private static final String KEY_BINDER = "cable_binder";

    private final Bundle extras = new Bundle();

    private CableCursor(IBinder binder) {
        super(new String[]{"cable"});
        extras.putBinder(KEY_BINDER, binder);
    }

    static Cursor toCursor(IBinder binder) {
        return new CableCursor(binder);
    }

    static IBinder getBinder(Cursor cursor) {
        // A null cursor yields a null binder.
        return cursor == null ? null : cursor.getExtras().getBinder(KEY_BINDER);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
