/*
 * Holds the mapping of one entity class to its SQLite table. The table name and comment come from
 * @Table, the ordered columns from ColumnScanner, and rows are built with a no-argument
 * constructor. tableExists queries sqlite_master and caches only a positive answer in a volatile
 * flag, which package code can also set directly through setTableChecked.
 */
package com.iqiyi.wow;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public final class DbTable<T> {

    private final DbManager database;

    private Class<T> entityClass;

    private Constructor<T> entityConstructor;

    private final String tableName;

    private final String tableComment;

    private final LinkedHashMap<String, ColumnInfo> columns;

    private ColumnInfo primaryColumn;

    private volatile boolean tableChecked;

    DbTable(DbManager database, Class<T> entityType) throws Throwable {
        this.database = database;
        this.entityClass = entityType;
        // The entity needs a public no-argument constructor, since getConstructor finds only
        // public ones, and a @Table annotation. Without either, construction throws.
        this.entityConstructor = entityType.getConstructor();
        this.entityConstructor.setAccessible(true);

        Table table = entityType.getAnnotation(Table.class);
        this.tableName = table.name();
        this.tableComment = table.comment();

        LinkedHashMap<String, ColumnInfo> columnMap = ColumnScanner.scanColumns(entityType);
        this.columns = columnMap;

        // The first primary-key column in scan order wins. If there is none, primaryColumn stays
        // null.
        for (ColumnInfo column : columnMap.values()) {
            if (column.isPrimaryKey()) {
                this.primaryColumn = column;
                break;
            }
        }
    }

    public T newInstance() throws Throwable {
        return this.entityConstructor.newInstance();
    }

    /* package */ void setTableChecked(boolean tableChecked) {
        this.tableChecked = tableChecked;
    }

    public boolean tableExists() throws DbException {
        // Only a table that was found is cached, so a missing table is queried again on every
        // call.
        if (isTableChecked()) return true;

        // Counts the sqlite_master entries of type table with this name, and a count above zero
        // means the table exists.
        String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='"
                + this.tableName + "'";
        Cursor cursor = database.rawQuery(sql);
        // A null cursor yields false. Read errors are wrapped in DbException, and the cursor is
        // closed in every case.
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        setTableChecked(true);
                        return true;
                    }
                }
            } catch (Throwable e) {
                throw new DbException(e);
            } finally {
                CursorUtils.closeQuietly(cursor);
            }
        }
        return false;
    }

    public DbManager getDatabase() {
        return database;
    }

    public String getTableName() {
        return tableName;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public String getTableComment() {
        return tableComment;
    }

    public ColumnInfo getPrimaryColumn() {
        return primaryColumn;
    }

    public LinkedHashMap<String, ColumnInfo> getColumns() {
        return columns;
    }

    /* package */boolean isTableChecked() {
        if (this.tableChecked) return true;
        return this.tableChecked;
    }

    @Override
    public String toString() {
        return this.tableName;
    }
}
