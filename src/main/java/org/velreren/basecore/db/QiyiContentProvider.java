/*
 * Serves one SQLite database to content resolvers, with tables supplied by handlers that callers
 * register by name in a static map. DatabaseHelper opens the database and, on first creation or a
 * version change, runs every registered handler's schema callback. Each query, insert, update and
 * delete first maps the uri's last path segment to a registered, enabled table. Insert asks the
 * table's handler for a selection and updates matching rows before falling back to a plain insert.
 */
package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's shared database behind a provider: each table is registered with the handler that
 * creates and upgrades it; content://<authority>/<table> reads and writes it. An insert whose
 * handler names a selection replaces the rows it selects.
 */
public class QiyiContentProvider extends ContentProvider {
    static final String DB_NAME = "qiyi_content.db";
    static final int DB_VERSION = 1;
    /**
     * Static, so all provider instances in the process share the registrations; a table must be
     * registered before the database is first created to be part of its creation.
     */
    static final Map<String, TableHandler> handlers = new ConcurrentHashMap<>();

    public interface TableHandler {
        /** The rows an insert of these values replaces, or null to always add a row. */
        String getSelection(ContentValues cv);

        String[] getSelectionArgs(ContentValues cv);

        void onCreate(SQLiteDatabase db, DatabaseHelper.Operator info);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper.Operator info);

        boolean isEnabled();
    }

    public static void register(Context context, String table, TableHandler handler) {
        // Registering the same table name again replaces its earlier handler.
        handlers.put(table, handler);
    }

    DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // The database itself opens lazily, on the first call that asks the helper for it.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** The registered, enabled table a uri names. */
    static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        TableHandler handler = table == null ? null : handlers.get(table);
        if (handler == null || !handler.isEnabled()) {
            throw new IllegalArgumentException("no table for " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        TableHandler handler = handlers.get(table);
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = handler.getSelection(values);
        // A selection that matches rows turns the insert into an update and returns the uri
        // unchanged. When the selection is null or matches nothing, a new row is added.
        if (selection != null && db.update(table, values, selection, handler.getSelectionArgs(values)) > 0) {
            return uri;
        }
        long id = db.insert(table, null, values);
        // A failed insert (-1) returns null; otherwise the new row id is appended, for example
        // .../history/42.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Creates and upgrades every registered table through its handler. */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /** The table a handler's schema callback is for. */
        public static class Operator {
            public final String table;

            Operator(String table) {
                this.table = table;
            }
        }

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Map.Entry<String, TableHandler> e : handlers.entrySet()) {
                e.getValue().onCreate(db, new Operator(e.getKey()));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Map.Entry<String, TableHandler> e : handlers.entrySet()) {
                e.getValue().onUpgrade(db, oldVersion, newVersion, new Operator(e.getKey()));
            }
        }
    }
}
