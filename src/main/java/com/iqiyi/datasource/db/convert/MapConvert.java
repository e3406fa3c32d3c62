/*
 * Converts a string map to and from the JSON text that ObjectBox keeps in the entity's string
 * column, using fastjson in both directions.
 */
package com.iqiyi.datasource.db.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

import io.objectbox.converter.PropertyConverter;

/** Stores a string map as its JSON text; null stays null. */
public class MapConvert implements PropertyConverter<Map<String, String>, String> {

    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeReference subclass keeps the full Map<String, String> type at run
        // time, so fastjson knows the map's key and value types while parsing.
        return JSON.parseObject(databaseValue, new TypeReference<Map<String, String>>() {
        });
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
