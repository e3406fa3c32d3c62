/*
 * Builds one entity from the cursor's current row. It takes a fresh instance from the table and
 * reads into it each cursor column whose name appears in the table's column map. Columns the table
 * does not know are skipped.
 */
package com.iqiyi.wow;

import android.database.Cursor;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
final class CursorMapper {

    public static <T> T fromCursor(DbTable<T> table, Cursor cursor) throws Throwable {
        T entity = table.newInstance();

        HashMap<String, ColumnInfo> columns = table.getColumns();
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            ColumnInfo columnInfo = columns.get(cursor.getColumnName(i));
            if (columnInfo != null) {
                columnInfo.readValue(entity, cursor, i);
            }
        }

        return entity;
    }

}
