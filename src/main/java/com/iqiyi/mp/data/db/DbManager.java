/*
 * Stores published feeds in a SQLite table keyed by feed item id plus a fragment flag of 1 or 0,
 * so one id can be kept once per kind. Every call goes through db(), which builds the helper
 * lazily, rebuilds it whenever QyContext.sAppContext changes, and returns the writable database.
 * Saves replace the row with the same key pair, deletes remove by both keys, and reads rebuild
 * RNFeed objects from the stored columns of one kind.
 */
package com.iqiyi.mp.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iqiyi.reactnative.entity.RNFeed;

import java.util.ArrayList;
import java.util.List;

import org.velreren.context.QyContext;

/**
 * The creator pages' store of the feeds they publish (table rn_feed): fragment feeds (collections)
 * and the creator platform's (PGC) feeds apart, one row per feed item id.
 */
public class DbManager {
    public static final DbManager instance = new DbManager();
    SQLiteOpenHelper helper;
    android.content.Context context;

    synchronized SQLiteDatabase db() {
        // A new helper is built on first use and again whenever the static app context is a
        // different object. The method is synchronized, so concurrent callers do not build two
        // helpers at once.
        if (helper == null || context != QyContext.sAppContext) {
            context = QyContext.sAppContext;
            // The schema is version 1 with an empty onUpgrade; a higher version number would run
            // onUpgrade and leave the table unchanged.
            helper = new SQLiteOpenHelper(context, "mp_rn_feed.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Because of the composite key, saving id "a" as a fragment and as a
                    // non-fragment gives two rows, while saving "a" again with the same flag hits
                    // the key.
                    db.execSQL("CREATE TABLE rn_feed (feed_item_id TEXT, fragment INTEGER, status TEXT, update_time TEXT, json TEXT,"
                            + " PRIMARY KEY (feed_item_id, fragment))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Saves the feed, replacing the one with its id. */
    public void savePublishRNFeed(RNFeed feed, boolean fragment) {
        ContentValues values = new ContentValues();
        values.put("feed_item_id", feed.getFeedItemId());
        values.put("fragment", fragment ? 1 : 0);
        values.put("status", feed.getStatus());
        values.put("update_time", feed.getUpdateTime());
        values.put("json", feed.getJson());
        // REPLACE deletes the conflicting row and inserts a new one. The feed's rowid, and with it
        // its place in getRNFeeds, can therefore change.
        db().insertWithOnConflict("rn_feed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteRNFeedById(String feedItemId, boolean fragment) {
        // The flag is bound as the text "1" or "0"; the column's INTEGER affinity converts it, so
        // it matches the stored 1 or 0.
        db().delete("rn_feed", "feed_item_id = ? AND fragment = ?", new String[]{feedItemId, fragment ? "1" : "0"});
    }

    /** The kept feeds of the kind, in the order they were saved. */
    public List<RNFeed> getRNFeeds(boolean fragment) {
        List<RNFeed> feeds = new ArrayList<>();
        // Ordering by rowid gives insertion order. The fragment column is not read back because
        // the caller already chose the kind.
        Cursor cursor = db().query("rn_feed", new String[]{"feed_item_id", "status", "update_time", "json"}, "fragment = ?",
                new String[]{fragment ? "1" : "0"}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                RNFeed feed = new RNFeed();
                feed.setFeedItemId(cursor.getString(0));
                feed.setStatus(cursor.getString(1));
                feed.setUpdateTime(cursor.getString(2));
                feed.setJson(cursor.getString(3));
                feeds.add(feed);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return feeds;
    }
}
