package com.iqiyi.shortvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * The short videos kept on the phone by id (drafts and publishes in progress), in
 * ShortVideoCacheManager's table.
 */
public class ShortVideoStore {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Stores the video under its id, replacing what was kept there. */
    public static void save(String id, String status, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", status);
        values.put("json", json);
        values.put("update_time", System.currentTimeMillis());
        db().insertWithOnConflict(ShortVideoCacheManager.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes the status and JSON of a video; a video being published that isn't kept yet is kept
     * from now on (so that a failed or interrupted publish stays on the phone).
     */
    public static void update(String id, String status, String json) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("json", json);
        values.put("update_time", System.currentTimeMillis());
        if (db().update(ShortVideoCacheManager.TABLE, values, "id = ?", new String[]{id}) == 0) {
            save(id, status, json);
        }
    }

    /** The JSON kept under the id, or null. */
    public static String query(String id) {
        Cursor cursor = db().query(ShortVideoCacheManager.TABLE, new String[]{"json"}, "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void delete(String id) {
        db().delete(ShortVideoCacheManager.TABLE, "id = ?", new String[]{id});
    }

    static SQLiteDatabase db() {
        return ShortVideoCacheManager.getInstance().getDatabase();
    }
}
