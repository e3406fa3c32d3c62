/*
 * Builds an entity's column map by reflection, walking from the class up through each superclass
 * until Object and keeping only annotated fields of supported types.
 */
package com.iqiyi.wow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

final class ColumnScanner {

    /**
     * Synchronized across all callers, and returns a new LinkedHashMap each call, ordered with the
     * class's own fields first and then its ancestors' fields.
     */
    static synchronized LinkedHashMap<String, ColumnInfo> scanColumns(Class<?> entityClazz) {
        LinkedHashMap<String, ColumnInfo> columnMap = new LinkedHashMap<String, ColumnInfo>();
        collectColumns(entityClazz, columnMap);
        return columnMap;
    }

    private static void collectColumns(Class<?> entityClazz, HashMap<String, ColumnInfo> columnMap) {
        if (Object.class.equals(entityClazz)) {
            return;
        }

        try {
            for (Field field : entityClazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and transient fields never become columns, and neither do fields without
                // @Column or with types TypeChecker does not support.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && TypeChecker.isSupported(field.getType())) {
                    ColumnInfo columnInfo = new ColumnInfo(entityClazz, field, column);
                    // When a subclass and a superclass declare the same column name, the subclass
                    // entry is kept because it is scanned first.
                    if (!columnMap.containsKey(columnInfo.getName())) {
                        columnMap.put(columnInfo.getName(), columnInfo);
                    }
                }
            }

            // 父类的字段
            Class<?> superClazz = entityClazz.getSuperclass();
            collectColumns(superClazz, columnMap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
