package com.iqiyi.wow;

/**
 * A statement with its values, which are bound as parameters.
 */
public final class SqlInfo {
    final String sql;
    final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }
}
