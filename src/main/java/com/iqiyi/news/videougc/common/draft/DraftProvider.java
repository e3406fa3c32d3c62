/*
 * Content provider over one SQLite table named entry, reached through DraftDbHelper. Each
 * operation first maps the URI to the table name, then asks for a writable database. If either
 * step fails, or the SQL call throws, it gives up with a sentinel: -1 for counts, null for URIs
 * and cursors. The data methods are synchronized on the provider, so within one instance they run
 * one at a time.
 */
package com.iqiyi.news.videougc.common.draft;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.wow.DraftDbHelper;

public class DraftProvider extends ContentProvider {
    /**
     * Matches only the path entry under this authority, as code 1; anything else is NO_MATCH,
     * which getTableName turns into null.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.iqiyi.wow.videougc.draft", "entry", 1);
    }

    /**
     * Created in onCreate; until then getDatabase returns null.
     */
    private DraftDbHelper dbHelper;

    public DraftProvider() {
    }

    //获取一个SQLiteDatabase对象，失败时返回null
    private SQLiteDatabase getDatabase() {
        // Returns null instead of throwing when the helper is unset or opening fails, so callers
        // only need a null check.
        SQLiteDatabase db = null;
        try {
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
        }
        return db;
    }

    //根据UriMatcher的匹配结果返回表名，匹配失败返回null
    private String getTableName(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (URI_MATCHER.match(uri) != 1) {
            return null;
        }
        return "entry";
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, @Nullable String selection,
                                   @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return -1;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        try {
            // Returns the number of deleted rows; an SQLException becomes -1, which a caller can
            // tell apart from zero rows.
            return db.delete(tableName, selection, selectionArgs);
        } catch (SQLException e) {
            return -1;
        }
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // Same MIME type for every URI, matched or not.
        return "vnd.android.cursor.dir/com.iqiyi.news.videougc.cache"; //MIME类型
    }

    @Override
    @Nullable
    public synchronized Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName = getTableName(uri);
        if (values == null || tableName == null) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        long _id = -1;
        try {
            _id = db.insert(tableName, null, values);
        } catch (SQLException e) {
        }
        // SQLiteDatabase.insert returns -1 on failure, and _id stays -1 if it threw, so either way
        // the caller gets null; on success the request URI itself comes back, without the new row
        // id.
        return (_id < 0)?null:uri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DraftDbHelper(getContext());
        // Always reports success; getDatabase asks the helper for a database only when an
        // operation runs.
        return true;
    }

    @Override
    @Nullable
    public synchronized Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                                     @Nullable String selection, @Nullable String[] selectionArgs,
                                     @Nullable String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        try {
            // The caller owns the returned cursor and must close it; no grouping or having clause
            // is applied.
            Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null,
                    sortOrder);
            return cursor;
        } catch (SQLException e) {
        }
        return null;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, @Nullable ContentValues values,
                                   @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return -1;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        try {
            return db.update(tableName, values, selection, selectionArgs);
        } catch (SQLException e) {
        }
        return -1;
    }
}
