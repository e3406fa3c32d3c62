/*
 * Builds the text of an AND-joined WHERE clause with double-quoted column names, and collects each
 * non-null value as a string parameter for its ? placeholder, in order.
 */
package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a WHERE clause, joined by AND, with their values kept as parameters.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder create(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        if (value == null) {
            // A null value adds no parameter: op "=" gives IS NULL and any other op gives IS NOT
            // NULL.
            sql.append('"').append(column).append("\" IS ").append("=".equals(op) ? "NULL" : "NOT NULL");
        } else {
            sql.append('"').append(column).append("\" ").append(op).append(" ?");
            // Booleans are stored as "1" or "0"; e.g. and("read", "=", true) appends "read" = ?
            // and adds "1".
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    String getSql() {
        return sql.toString();
    }

    String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
