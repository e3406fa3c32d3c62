/*
 * Registers itself with QiyiContentProvider under the table name "end_fake_tbl" when constructed,
 * so creating an instance is the whole registration. The handler does nothing else. onCreate and
 * onUpgrade create or migrate nothing, the selection is null with no arguments, and isEnabled
 * returns true.
 */
package com.iqiyi.wow;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.velreren.basecore.db.QiyiContentProvider;

public class FakeEndTableRegistrar implements QiyiContentProvider.TableHandler {

    private Context context;

    public FakeEndTableRegistrar(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "end_fake_tbl", this);
    }

    @Override
    public String getSelection(ContentValues cv) {
        return null;
    }

    @Override
    public String[] getSelectionArgs(ContentValues cv) {
        return new String[0];
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DatabaseHelper.Operator info) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DatabaseHelper.Operator info) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
