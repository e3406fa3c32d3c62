/*
 * Opens the SQLite file named by the caller and, when the file is first created, builds the
 * upload_list table that UploadDao reads and writes.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDatabaseHelper extends SQLiteOpenHelper {
    public UploadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private void createTables(SQLiteDatabase db){
        // draftId is the primary key, so each draft has at most one row, and UploadDao's
        // replace-on-conflict insert overwrites it; IF NOT EXISTS makes a repeat call harmless.
        final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "upload_list"+ "("
                + "draftId" + " TEXT PRIMARY KEY NOT NULL,"
                + "data" + " TEXT NOT NULL,"
                + "time" + " LONG,"
                + "userId" + " LONG,"
                + "status" + " INTEGER" + ");";

        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }
}
