/*
 * Stores upload drafts in SQLite: each UserVideoUploadProgressEntity is kept as a JSON string in
 * the data column of upload_list. Its id, time stamp, user id and status are copied into their own
 * columns for filtering and sorting. toContentValues builds every row written, while reads rebuild
 * entities from the data column alone. The constructor opens a writable database at once, and each
 * method returns early (null or nothing) when that handle is null.
 */
package com.iqiyi.wow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iqiyi.App;
import com.alibaba.fastjson.JSON;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.util.ArrayList;
import java.util.List;

public class UploadDao {
    private UploadDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    public UploadDao() {
        // The database name and version 1 are fixed here; the helper creates upload_list the first
        // time the file is opened.
        this.dbHelper = new UploadDatabaseHelper(App.get(),
                "userupload.db", null, 1);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Returns null for a null draft or an empty id, so insertOrReplace writes nothing for such
     * drafts.
     */
    private ContentValues toContentValues(UserVideoUploadProgressEntity draft) {
        if (draft == null || TextUtils.isEmpty(draft.id)) {
            return null;
        }

        ContentValues ret = new ContentValues();
        ret.put("draftId", draft.id);
        ret.put("data", JSON.toJSONString(draft));
        ret.put("time", draft.timeStamp);
        ret.put("userId", draft.userId);
        ret.put("status", draft.status);
        return ret;
    }

    public UserVideoUploadProgressEntity queryDraft(String userId, String draftId) {
        boolean isIdEmpty = TextUtils.isEmpty(draftId);
        if (isIdEmpty || database == null) {
            return null;
        }
        Cursor query;
        // With an empty userId the draft id alone selects the row; otherwise both must match.
        if (!TextUtils.isEmpty(userId)) {
            query = this.database.query("upload_list", null, "draftId=? AND userId=? ", new String[]{draftId, userId}, null, null, null);
        } else {
            query = this.database.query("upload_list", null, "draftId=?", new String[]{draftId}, null, null, null);
        }

        UserVideoUploadProgressEntity entity = null;
        // draftId is the table's primary key, so the loop sees at most one row; with none, entity
        // stays null.
        if (query != null) {
            while (query.moveToNext()) {
                int columnIndex = query.getColumnIndexOrThrow("data");
                String jsonData = query.getString(columnIndex);
                entity = JSON.parseObject(jsonData, UserVideoUploadProgressEntity.class);
            }
            query.close();
        }
        return entity;
    }

    public List<UserVideoUploadProgressEntity> queryList(String userId) {
        if (database == null) {
            return null;
        }
        List<UserVideoUploadProgressEntity> result = new ArrayList<>();
        // An empty userId means no selection, so every user's drafts are returned, ordered by
        // status ascending, then newest time first: rows (status 2, time 5), (1, 3), (1, 9) come
        // back as (1, 9), (1, 3), (2, 5).
        Cursor cursor = database.query("upload_list", null, TextUtils.isEmpty(userId) ? null : "userId=?", TextUtils.isEmpty(userId) ? null : new String[]{userId}, null, null, "status ASC,time DESC");
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow("data");
            String jsonData = cursor.getString(columnIndex);
            UserVideoUploadProgressEntity entity = JSON.parseObject(jsonData, UserVideoUploadProgressEntity.class);
            // Rows whose JSON parses to null are skipped rather than added.
            if (entity != null) {
                result.add(entity);
            }
        }
        cursor.close();
        return result;
    }

    public void insertOrReplace(UserVideoUploadProgressEntity draft) {
        if (this.database == null) {
            return;
        }
        ContentValues values = toContentValues(draft);
        if (values != null) {
            // CONFLICT_REPLACE on the draftId primary key makes this an upsert: a row with the
            // same id is replaced.
            this.database.insertWithOnConflict("upload_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateAll(List<UserVideoUploadProgressEntity> userVideoUploadProgressEntities) {
        if (userVideoUploadProgressEntities == null || userVideoUploadProgressEntities.size() < 1 || this.database == null) {
            return;
        }
        // One transaction covers all rows: they commit together once setTransactionSuccessful is
        // reached, and if any update throws, endTransaction rolls back every change.
        database.beginTransaction();
        try {
            for (int i = 0; i < userVideoUploadProgressEntities.size(); i++) {
                UserVideoUploadProgressEntity draft = userVideoUploadProgressEntities.get(i);
                if (draft != null) {
                    ContentValues values = toContentValues(draft);
                    // This only changes existing rows; a draft whose id is not in the table is not
                    // inserted.
                    this.database.update("upload_list", values, "draftId=?", new String[]{draft.id});
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<UserVideoUploadProgressEntity> queryUnfinished(String userId) {
        if (this.database == null) {
            return null;
        }
        List<UserVideoUploadProgressEntity> result = new ArrayList<>();
        // Drafts whose status is 1 or 7 are left out; no order is requested, so rows come back in
        // the order SQLite returns them.
        Cursor cursor = TextUtils.isEmpty(userId) ? this.database
                .query("upload_list", null, "status NOT IN (?, ?)",
                        new String[]{
                                "1",
                                "7"}, null,
                        null, null)
                : this.database.query("upload_list", null,
                "userId=? AND status NOT IN (?, ?)", new String[]{
                        userId,"1",
                        "7"}, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            int dataColumnIndex = cursor.getColumnIndexOrThrow("data");
            String data = cursor.getString(dataColumnIndex);
            UserVideoUploadProgressEntity draft = JSON.parseObject(data,
                    UserVideoUploadProgressEntity.class);
            if (draft != null) {
                result.add(draft);
            }
        }
        cursor.close();
        return result;
    }




    public void update(UserVideoUploadProgressEntity draft) {
        if(draft == null||TextUtils.isEmpty(draft.id)){
            return;
        }
        if(this.database == null){
            return;
        }
        ContentValues values = toContentValues(draft);
        // Like updateAll, this changes only an existing row and inserts nothing when the id is
        // missing.
        this.database.update("upload_list", values, "draftId=?", new String[]{draft.id});
    }

    public void delete(UserVideoUploadProgressEntity draft) {
        if(draft == null||TextUtils.isEmpty(draft.id)){
            return;
        }
        if(this.database == null){
            return;
        }
        // The row is matched by draftId alone, whatever its user.
        this.database.delete("upload_list", "draftId=?",
                new String[]{draft.id});
    }
}
