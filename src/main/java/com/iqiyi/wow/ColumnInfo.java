/*
 * Binds one @Column field of an entity to a table column. It writes the column's CREATE TABLE
 * fragment, reads the field's value for storage, and fills the field back from a cursor row. The
 * setAccessible call in the constructor lets the later reflective get and set calls reach private
 * fields. String maps to TEXT, byte[] to BLOB, float and double in either form to REAL, and every
 * other type to INTEGER; readValue picks its cursor getter by the same types.
 */
package com.iqiyi.wow;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * One column of an entity's table: the field that holds it, its name, type and constraint.
 */
final class ColumnInfo {
    private final Field field;
    private final Column column;

    ColumnInfo(Class<?> entityType, Field field, Column column) {
        this.field = field;
        this.column = column;
        field.setAccessible(true);
    }

    public String getName() {
        return column.name();
    }

    public boolean isPrimaryKey() {
        return column.primaryKey();
    }

    /** The column's part of CREATE TABLE; a primary key is the table's own row id. */
    String getDefinition() {
        Class<?> type = field.getType();
        String sqlType = type == String.class ? "TEXT" : type == byte[].class ? "BLOB"
                : type == float.class || type == double.class || type == Float.class || type == Double.class
                ? "REAL" : "INTEGER";
        // Example: a primary key named "id" on a long field yields "\"id\" INTEGER PRIMARY KEY
        // AUTOINCREMENT " followed by the constraint; the quotes let a name that is an SQL keyword
        // be used.
        return "\"" + getName() + "\" " + sqlType + (isPrimaryKey() ? " PRIMARY KEY AUTOINCREMENT " : " ")
                + column.constraint();
    }

    /** The field's value as stored: booleans as 1 or 0. */
    Object getColumnValue(Object entity) {
        try {
            Object value = field.get(entity);
            // Null values and non-boolean values pass through unchanged.
            return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a number column (the row id a new row got). */
    void setNumber(Object entity, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Only int and Integer fields get the value narrowed to int, which drops the bits above
        // the int range; every other field receives a Long.
        field.set(entity, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
    }

    void readValue(Object entity, Cursor cursor, int index) throws IllegalAccessException {
        if (cursor.isNull(index)) {
            // On SQL NULL a primitive field keeps its current value, because Field.set cannot
            // store null in a primitive.
            if (!field.getType().isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            // Cursor has no byte getter, so the int is cast down; for example, 300 becomes 44.
            value = (byte) cursor.getInt(index);
        } else {
            value = cursor.getLong(index);
        }
        field.set(entity, value);
    }
}
