package com.iqiyi.shortvideo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iqiyi.wow.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The database of the short videos kept on the phone: one row per video (id, status, the JSON of
 * its ShortVideoInfo, the time of the last change).
 */
public class ShortVideoCacheManager extends SQLiteOpenHelper {
    static final String TABLE = "short_video";
    static ShortVideoCacheManager instance;

    ShortVideoCacheManager(Context context) {
        super(context, "short_video.db", null, 1);
    }

    public static synchronized ShortVideoCacheManager getInstance() {
        if (instance == null) {
            instance = new ShortVideoCacheManager(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, status TEXT, json TEXT, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Every stored video, the last changed first. */
    public static List<ShortVideoCacheEntry> queryAll(SQLiteDatabase db) {
        List<ShortVideoCacheEntry> entries = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"id", "status", "json"}, null, null, null, null, "update_time DESC");
        try {
            while (cursor.moveToNext()) {
                entries.add(new ShortVideoCacheEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }
}
