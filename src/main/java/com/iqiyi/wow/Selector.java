/*
 * Builds a SELECT on one entity's table: where, and, orderBy and limit record parts, and findAll
 * assembles the SQL, runs it through DbManagerImpl and maps each row with CursorMapper. findFirst
 * is findAll with a limit of 1. A table that does not exist yet gives an empty list instead of an
 * error.
 */
package com.iqiyi.wow;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity's table: its conditions, order and limit, read back as entities.
 */
public final class Selector<T> {
    private final DbTable<T> table;
    private final DbManagerImpl db;
    private WhereBuilder where;
    private String orderBy;
    private int limit;

    Selector(DbTable<T> table, DbManagerImpl db) {
        this.table = table;
        this.db = db;
    }

    /**
     * A second call replaces any earlier conditions.
     */
    public Selector<T> where(String column, String op, Object value) {
        where = WhereBuilder.create(column, op, value);
        return this;
    }

    /**
     * Must follow where(), since where is null until then.
     */
    public Selector<T> and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        // The column is quoted, and a later call replaces this order.
        orderBy = "\"" + column + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public T findFirst() throws DbException {
        // Leaves this selector's limit at 1 for any later findAll.
        List<T> found = limit(1).findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public List<T> findAll() throws DbException {
        List<T> result = new ArrayList<>();
        if (!table.tableExists()) {
            return result;
        }
        String sql = "SELECT * FROM \"" + table.getTableName() + "\""
                + (where != null ? " WHERE " + where.getSql() : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "")
                + (limit > 0 ? " LIMIT " + limit : "");
        Cursor cursor = db.rawQuery(sql, where != null ? where.getArgs() : null);
        try {
            while (cursor.moveToNext()) {
                result.add(CursorMapper.fromCursor(table, cursor));
            }
        } catch (Throwable e) {
            // Any failure while reading rows becomes a DbException; the cursor is closed in either
            // case.
            throw new DbException(e);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return result;
    }
}
