/*
 * Robolectric shadows for React Native's bridge classes. ReactBridge's static init does nothing.
 * MapValues and ArrayValues keep entries in Java collections and answer the import calls the
 * readable classes make to read keys, values and types; the writable subclasses fill those same
 * collections through their put and push methods. MapKeys walks a map's keys by reaching the
 * shadow of the iterator's mMap field, and types() gives the ReadableType for each stored value,
 * index by index.
 */
package com.velreren.qyreact;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The host's part of React Native's bridge library (libreactnativejni): on a phone the loader links
 * it when the bridge classes initialize, and its native maps and arrays hold the values that the
 * Java side puts and reads. It is not linked here (robolectric.properties names these shadows), so
 * each native map and array keeps its values in Java, as the library does in C++: numbers as
 * doubles, a nested map or array as itself.
 */
public class ReactNativeJni {

    @Implements(ReactBridge.class)
    public static class Bridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    /**
     * Checked in this order: null is Null, then Boolean, then Double as Number, then String, then
     * any ReadableNativeMap (writable ones included) as Map, and anything else is Array. putInt
     * and pushInt store ints as doubles, so no int reaches the Array fallback. The result's order
     * matches the order of the values given.
     */
    static Object[] types(Collection<Object> values) {
        List<ReadableType> types = new ArrayList<>();
        for (Object value : values) {
            types.add(value == null ? ReadableType.Null : value instanceof Boolean ? ReadableType.Boolean
                    : value instanceof Double ? ReadableType.Number : value instanceof String ? ReadableType.String
                    : value instanceof ReadableNativeMap ? ReadableType.Map : ReadableType.Array);
        }
        return types.toArray();
    }

    @Implements(ReadableNativeMap.class)
    public static class MapValues {
        /**
         * Insertion order keeps importKeys, importValues and importTypes aligned index by index;
         * putting an existing key replaces its value but keeps its position.
         */
        final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected String[] importKeys() {
            return values.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return values.values().toArray();
        }

        @Implementation
        protected Object[] importTypes() {
            return types(values.values());
        }
    }

    @Implements(WritableNativeMap.class)
    public static class WritableMapValues extends MapValues {
        /**
         * Returns null in place of a native handle, so no native peer exists for the map.
         */
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            // putInt("n", 3) stores 3.0, which reads back with type Number.
            values.put(key, (double) value);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNull(String key) {
            // The key stays with a null value, so it is listed and typed Null.
            values.put(key, null);
        }

        @Implementation
        protected void putNativeMap(String key, WritableNativeMap value) {
            // The nested map is stored by reference, so later puts into it are seen when this map
            // is read.
            values.put(key, value);
        }

        @Implementation
        protected void putNativeArray(String key, WritableNativeArray value) {
            values.put(key, value);
        }

        @Implementation
        protected void mergeNativeMap(ReadableNativeMap source) {
            // Copies the source shadow's entries over this map's. A key present in both takes the
            // source's value, and nested maps and arrays are shared by reference. A source not
            // shadowed by MapValues fails the cast.
            values.putAll(((MapValues) Shadow.extract(source)).values);
        }
    }

    @Implements(className = "com.facebook.react.bridge.ReadableNativeMap$ReadableNativeMapKeySetIterator")
    public static class MapKeys {
        @RealObject
        Object iterator;
        Iterator<String> keys;

        @Implementation
        protected static HybridData initHybrid(ReadableNativeMap map) {
            return null;
        }

        /**
         * On the first hasNextKey or nextKey call, reads the real iterator's mMap field, takes its
         * MapValues shadow and copies the keys into a new list, so puts made after that do not
         * affect the walk. nextKey past the end throws NoSuchElementException.
         */
        Iterator<String> keys() {
            if (keys == null) {
                MapValues map = Shadow.extract(ReflectionHelpers.getField(iterator, "mMap"));
                keys = new ArrayList<>(map.values.keySet()).iterator();
            }
            return keys;
        }

        @Implementation
        protected boolean hasNextKey() {
            return keys().hasNext();
        }

        @Implementation
        protected String nextKey() {
            return keys().next();
        }
    }

    @Implements(ReadableNativeArray.class)
    public static class ArrayValues {
        /**
         * Elements in push order, matching importArray and importTypeArray index by index.
         */
        final List<Object> values = new ArrayList<>();

        @Implementation
        protected Object[] importArray() {
            return values.toArray();
        }

        @Implementation
        protected Object[] importTypeArray() {
            return types(values);
        }
    }

    @Implements(WritableNativeArray.class)
    public static class WritableArrayValues extends ArrayValues {
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation
        protected void pushNull() {
            values.add(null);
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            values.add(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            values.add(value);
        }

        @Implementation
        protected void pushInt(int value) {
            // pushInt(5) stores 5.0, typed Number.
            values.add((double) value);
        }

        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushNativeArray(WritableNativeArray array) {
            values.add(array);
        }

        @Implementation
        protected void pushNativeMap(WritableNativeMap map) {
            values.add(map);
        }
    }
}
