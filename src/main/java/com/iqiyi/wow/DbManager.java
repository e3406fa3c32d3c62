/*
 * Database access contract used by the DAOs, covering entity-level insert, update, delete, count
 * and query builders, plus raw SQL, table creation and column dropping. DbConfigBuilder carries
 * the database name, version, context and lifecycle listeners that an implementation reads when
 * opening. The three listener interfaces are the callbacks for database creation, version upgrade
 * and table creation. Because it extends Closeable, holders release it through close().
 */
package com.iqiyi.wow;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

public interface DbManager extends Closeable {

    class DbConfigBuilder {
        /**
         * Stays in effect when setDbName is never called or is given null or an empty string.
         */
        private String dbName = "default.db"; // 默认数据库名
        private File dir;
        /**
         * Defaults to 1; IMCommonDBHelper sets 2, and its upgrade listener compares against that
         * value.
         */
        private int version = 1;          // 默认数据库版本号
        private boolean enabled = true;
        private Context context;
        private CreateListener createListener;
        private UpgradeListener upgradeListener;
        private TableCreateListener tableListener;

        public DbConfigBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public DbConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DbConfigBuilder setCreateListener(CreateListener createListener) {
            this.createListener = createListener;
            return this;
        }

        public DbConfigBuilder setUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and the empty string alike, so either one keeps the
         * previous name instead of clearing it.
         */
        public DbConfigBuilder setDbName(String dbName) {
            if (!TextUtils.isEmpty(dbName))
                this.dbName = dbName;
            return this;
        }

        public File getDir() {
            return dir;
        }

        public String getDbName() {
            return dbName;
        }

        public int getVersion() {
            return version;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Uses only dbName and dir, matching equals, so configs that differ only in version,
         * context or listeners hash and compare as equal. For example, two builders named "a.db"
         * with a null dir both give "a.db".hashCode() * 31.
         */
        @Override
        public int hashCode() {
            int hashCode = dbName.hashCode() * 31;
            if (dir != null) {
                hashCode += dir.hashCode();
            }
            return hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            DbConfigBuilder other = (DbConfigBuilder) obj;
            if (!(dbName.equals(other.dbName))) {
                return false;
            }
            // Null-aware dir comparison: two null dirs match, but null against a non-null dir does
            // not.
            if (dir == null) {
                if (other.dir != null) {
                    return false;
                }
            } else if (!dir.equals(other.dir)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // String concatenation prints a null dir as "null", giving for example
            // "null/default.db".
            return dir + "/" + dbName;
        }

        public CreateListener getCreateListener() {
            return createListener;
        }

        public UpgradeListener getUpgradeListener() {
            return upgradeListener;
        }

        public TableCreateListener getTableListener() {
            return tableListener;
        }
    }

    interface TableCreateListener {
        void onTableCreate(DbManager db, DbTable<?> table);
    }

    interface CreateListener {
        /**
         * 数据库创建时的回调
         */
         void onCreate(DbManager db);
    }

    interface UpgradeListener {
        /**
         * 数据库升级时的回调
         */
         void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    /**
     * IMCommonDBHelper's upgrade listener calls this to remove a column from an entity's table.
     */
    void dropColumn(Class<?> entityType, String columnName) throws DbException;

    void delete(Object entity) throws DbException;

    void execute(SqlInfo sqlInfo) throws DbException;

    void execSql(String sql) throws DbException;

    Cursor rawQuery(String sql) throws DbException;

    long insert(Object entity) throws DbException;

    /**
     * BaseDao calls this with the result of getTableInfo every time the manager changes.
     */
    void createTable(DbTable<?> table) throws DbException;

    <T> DbTable<T> getTableInfo(Class<T> entityType) throws DbException;

    <T> List<T> insertAll(List<T> valueList) throws DbException;

    DbConfigBuilder getConfig();

    <T> Selector<T> query(Class<T> entityType) throws DbException;

    int count(Class<?> entityType, WhereBuilder whereBuilder) throws DbException;

    void update(Object entity) throws DbException;

    /**
     * The DAOs pass KeyValue pairs here together with a where clause, for example unread_count set
     * to 0 for one session.
     */
    int count(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValues) throws DbException;

    @Override
    void close() throws IOException;
}
