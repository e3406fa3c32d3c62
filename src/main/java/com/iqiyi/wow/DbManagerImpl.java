/*
 * Opens one SQLite database per configuration and keeps it in a static map, so create returns the
 * same manager for an equal configuration until close removes it. Each entity class gets a
 * DbTable, built once and cached, whose columns drive the SQL and the row values. insert creates
 * the table the first time it is needed, and delete, count and dropColumn do nothing when the
 * table is absent. Platform failures are rethrown as DbException.
 */
package com.iqiyi.wow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The IM store's database: one SQLite file per configuration, one table per entity class, rows
 * read and written through the entities' columns.
 */
final class DbManagerImpl implements DbManager {

    /**
     * Keyed by the builder's equals and hashCode. Access is guarded by the class lock: create is
     * static synchronized, and close locks the class.
     */
    private static final HashMap<DbConfigBuilder, DbManagerImpl> OPEN = new HashMap<>();

    private final DbConfigBuilder config;
    private final SQLiteDatabase database;
    /**
     * Read and filled only inside getTableInfo, which holds the instance lock.
     */
    private final HashMap<Class<?>, DbTable<?>> tables = new HashMap<>();

    /**
     * The lock lets at most one manager be opened for an equal configuration when two threads ask
     * at once.
     */
    static synchronized DbManager create(DbConfigBuilder config) {
        DbManagerImpl db = OPEN.get(config);
        if (db == null) {
            db = new DbManagerImpl(config);
            OPEN.put(config, db);
        }
        return db;
    }

    private DbManagerImpl(DbConfigBuilder config) {
        this.config = config;
        // A configured directory takes precedence; without one the file goes to the app's standard
        // database path.
        File file = config.getDir() != null ? new File(config.getDir(), config.getDbName())
                : config.getContext().getDatabasePath(config.getDbName());
        // Makes sure the parent folder exists before the file is opened.
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        // SQLite reports version 0 for a new file. An existing file at version 2 under a config of
        // version 3 gets onUpgrade(this, 2, 3). The version is stored only after the listener
        // returns, so if the listener throws, the next open tries again.
        int oldVersion = database.getVersion();
        if (oldVersion != config.getVersion()) {
            if (oldVersion == 0 && config.getCreateListener() != null) {
                config.getCreateListener().onCreate(this);
            } else if (oldVersion != 0 && config.getUpgradeListener() != null) {
                config.getUpgradeListener().onUpgrade(this, oldVersion, config.getVersion());
            }
            database.setVersion(config.getVersion());
        }
    }

    @Override
    public void dropColumn(Class<?> entityType, String columnName) throws DbException {
        DbTable<?> table = getTableInfo(entityType);
        if (table.tableExists()) {
            execSql("ALTER TABLE \"" + table.getTableName() + "\" DROP COLUMN \"" + columnName + "\"");
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        DbTable<?> table = getTableInfo(entity.getClass());
        if (!table.tableExists()) {
            return;
        }
        // Without a primary key the row is the one whose every column equals the entity's.
        WhereBuilder where = null;
        for (ColumnInfo column : table.getColumns().values()) {
            if (table.getPrimaryColumn() == null || column.isPrimaryKey()) {
                Object value = column.getColumnValue(entity);
                where = where == null ? WhereBuilder.create(column.getName(), "=", value)
                        : where.and(column.getName(), "=", value);
            }
        }
        execute(new SqlInfo("DELETE FROM \"" + table.getTableName() + "\" WHERE " + where.getSql(),
                (Object[]) where.getArgs()));
    }

    @Override
    public void execute(SqlInfo sqlInfo) throws DbException {
        try {
            database.execSQL(sqlInfo.sql, sqlInfo.bindArgs);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    @Override
    public void execSql(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    @Override
    public Cursor rawQuery(String sql) throws DbException {
        return rawQuery(sql, null);
    }

    Cursor rawQuery(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    @Override
    public long insert(Object entity) throws DbException {
        DbTable<?> table = getTableInfo(entity.getClass());
        // Returns at once when the table has already been checked, so each insert after the first
        // skips the DDL.
        createTable(table);
        ContentValues values = toValues(table, entity);
        ColumnInfo primary = table.getPrimaryColumn();
        Object key = primary != null ? primary.getColumnValue(entity) : null;
        // A null key or a numeric key of 0 is dropped, so SQLite assigns the row id. An entity
        // with id 0 gets a new row, and that id is then written back to it.
        if (primary != null && (key == null || key instanceof Number && ((Number) key).longValue() == 0)) {
            values.remove(primary.getName());
        }
        try {
            // Throws on a constraint conflict, such as a duplicate explicit key, and that error
            // becomes a DbException.
            long rowId = database.insertOrThrow(table.getTableName(), null, values);
            if (primary != null) {
                primary.setNumber(entity, rowId);
            }
            return rowId;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * Maps each column value to a storage type: null stays null, byte[] becomes a blob, Double and
     * Float become doubles, other numbers become longs, and anything else is stored as its
     * toString. A Boolean is therefore stored as the text "true" or "false".
     */
    private static ContentValues toValues(DbTable<?> table, Object entity) {
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.getColumns().values()) {
            Object value = column.getColumnValue(entity);
            if (value == null) {
                values.putNull(column.getName());
            } else if (value instanceof byte[]) {
                values.put(column.getName(), (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column.getName(), ((Number) value).longValue());
            } else {
                values.put(column.getName(), value.toString());
            }
        }
        return values;
    }

    @Override
    public void createTable(DbTable<?> table) throws DbException {
        if (table.tableExists()) {
            return;
        }
        // The columns are joined by the separator, which is empty before the first column, giving
        // for example CREATE TABLE IF NOT EXISTS "t" (a ..., b ...).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table.getTableName()).append("\" (");
        String separator = "";
        for (ColumnInfo column : table.getColumns().values()) {
            sql.append(separator).append(column.getDefinition());
            separator = ", ";
        }
        execSql(sql.append(")").toString());
        // Marks the table as checked so later calls return early, and the listener runs once per
        // created table.
        table.setTableChecked(true);
        if (config.getTableListener() != null) {
            config.getTableListener().onTableCreate(this, table);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> DbTable<T> getTableInfo(Class<T> entityType) throws DbException {
        // DbTable is built once per class. Any failure while reading the entity class is wrapped,
        // and nothing is cached for that class.
        DbTable<T> table = (DbTable<T>) tables.get(entityType);
        if (table == null) {
            try {
                table = new DbTable<>(this, entityType);
            } catch (Throwable e) {
                throw new DbException(e);
            }
            tables.put(entityType, table);
        }
        return table;
    }

    @Override
    public <T> List<T> insertAll(List<T> valueList) throws DbException {
        // A failing insert skips setTransactionSuccessful, so endTransaction rolls back every row.
        // Keys already written back to the earlier entities stay on those objects.
        database.beginTransaction();
        try {
            for (T value : valueList) {
                insert(value);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return valueList;
    }

    @Override
    public DbConfigBuilder getConfig() {
        return config;
    }

    @Override
    public <T> Selector<T> query(Class<T> entityType) throws DbException {
        return new Selector<>(getTableInfo(entityType), this);
    }

    @Override
    public int count(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        DbTable<?> table = getTableInfo(entityType);
        if (!table.tableExists()) {
            return 0;
        }
        // Returns 0 when the table does not exist. A null builder counts all rows.
        Cursor cursor = rawQuery("SELECT COUNT(*) FROM \"" + table.getTableName() + "\""
                + (whereBuilder != null ? " WHERE " + whereBuilder.getSql() : ""),
                whereBuilder != null ? whereBuilder.getArgs() : null);
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed even when reading it throws.
            CursorUtils.closeQuietly(cursor);
        }
    }

    @Override
    public void update(Object entity) throws DbException {
        DbTable<?> table = getTableInfo(entity.getClass());
        ColumnInfo primary = table.getPrimaryColumn();
        if (primary == null) {
            throw new DbException("table " + table + " has no primary key");
        }
        ContentValues values = toValues(table, entity);
        // Only the non-key columns are written. The row is matched by the key's string form, and
        // matching no row is not an error.
        values.remove(primary.getName());
        try {
            database.update(table.getTableName(), values, "\"" + primary.getName() + "\" = ?",
                    new String[]{String.valueOf(primary.getColumnValue(entity))});
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * Sets the given columns of the rows that match; the number of rows changed.
     */
    @Override
    public int count(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValues) throws DbException {
        DbTable<?> table = getTableInfo(entityType);
        if (!table.tableExists() || nameValues.length == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        for (KeyValue kv : nameValues) {
            // Booleans are stored as "1" or "0", null stays null, and every other value is stored
            // as its String.valueOf text.
            values.put(kv.key, kv.value == null ? null : kv.value instanceof Boolean
                    ? String.valueOf((Boolean) kv.value ? 1 : 0) : String.valueOf(kv.value));
        }
        try {
            // A null builder updates every row. The result is the number of rows changed, and it
            // is 0 when the table is missing or no pairs are given.
            return database.update(table.getTableName(), values,
                    whereBuilder != null ? whereBuilder.getSql() : null,
                    whereBuilder != null ? whereBuilder.getArgs() : null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    @Override
    public void close() {
        synchronized (DbManagerImpl.class) {
            // Removed under the class lock, so a create call after this opens a new database
            // instead of returning this closed one.
            OPEN.remove(config);
        }
        database.close();
    }
}
