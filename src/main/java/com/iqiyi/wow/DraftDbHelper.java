/*
 * Creates and migrates the SQLite file videougc.db, which holds a single draft table. onCreate
 * builds the full current schema in one statement, while onUpgrade brings older files forward by
 * adding only the columns each old version lacked, so both paths have to end with the same column
 * set. A downgrade discards every draft by dropping the table and recreating it.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DraftDbHelper extends SQLiteOpenHelper {

    public DraftDbHelper(Context context) {
        // Schema version 3: raising it makes onUpgrade run with the old number, so a new column
        // has to be added both in createTable and as a new upgrade case.
        super(context, "videougc.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // Columns are plain VARCHAR or INTEGER with no primary key or constraints, so unique _id
        // values depend on callers inserting fresh UUIDs.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS ");
        sqlBuffer.append(DraftContract.EntryTable.TABLE_NAME);
        sqlBuffer.append(" (");
        sqlBuffer.append(DraftContract.EntryTable._ID);// 草稿id,UUID
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.USER_ID);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.STATE);
        sqlBuffer.append(" INTEGER,");

        sqlBuffer.append(DraftContract.EntryTable.RECORD_VIDEOS_PATH);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.RECORD_MUSIC_INFO);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.RECORD_EXTRA_INFO);
        sqlBuffer.append(" VARCHAR,");

        sqlBuffer.append(DraftContract.EntryTable.EDIT_VIDEO_PATH);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.EDIT_MUSIC_INFO);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.LAST_EDIT_TIME);
        sqlBuffer.append(" INTEGER,");
        sqlBuffer.append(DraftContract.EntryTable.SAVED_BY_USER);
        sqlBuffer.append(" INTEGER, ");
        sqlBuffer.append(DraftContract.EntryTable.EXTRA_INFO);
        sqlBuffer.append(" VARCHAR,");
        sqlBuffer.append(DraftContract.EntryTable.SOURCE);
        sqlBuffer.append(" INTEGER,");
        sqlBuffer.append(DraftContract.EntryTable.LOCAL_VIDEO_EDIT_INFO);
        sqlBuffer.append(" VARCHAR");

        sqlBuffer.append(");");
        db.execSQL(sqlBuffer.toString());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("DROP TABLE IF EXISTS ")
                .append(DraftContract.EntryTable.TABLE_NAME).append(";");
        db.execSQL(sqlBuffer.toString());
        // Rebuilds the table at the current schema after the drop, leaving it empty.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("DraftDBHelper", "draft DB upgrade! oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // Case 1 has no break, so a version 1 file adds extra_info and then runs the version 2
        // steps: going from 1 to 3 adds extra_info, source and local_video_edit_info, while going
        // from 2 to 3 adds only the last two.
        switch (oldVersion) {
            case 1:
                String SQLAddColumn = "ALTER TABLE " + DraftContract.EntryTable.TABLE_NAME + " ADD COLUMN "
                        + DraftContract.EntryTable.EXTRA_INFO + " VARCHAR";
                db.execSQL(SQLAddColumn);
            case 2:
                SQLAddColumn = "ALTER TABLE " + DraftContract.EntryTable.TABLE_NAME + " ADD COLUMN "
                        + DraftContract.EntryTable.SOURCE + " INTEGER";
                db.execSQL(SQLAddColumn);
                SQLAddColumn = "ALTER TABLE " + DraftContract.EntryTable.TABLE_NAME + " ADD COLUMN "
                        + DraftContract.EntryTable.LOCAL_VIDEO_EDIT_INFO + " VARCHAR";
                db.execSQL(SQLAddColumn);
                break;
            // Any other old version leaves the table unchanged.
            default:
                break;
        }
    }
}
