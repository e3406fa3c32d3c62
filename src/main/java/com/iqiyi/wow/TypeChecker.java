package com.iqiyi.wow;

/**
 * The field types that ColumnScanner maps to table columns: numbers, booleans, text and bytes.
 */
final class TypeChecker {

    static boolean isSupported(Class<?> type) {
        return type.isPrimitive() && type != char.class && type != void.class
                || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == String.class || type == byte[].class;
    }
}
