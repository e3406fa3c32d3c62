package org.velreren.basecard.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and look-ups on the lists, maps and arrays that card data holds.
 */
public class CardUtils {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return isNullOrEmpty(c);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return isNullOrEmpty(c);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return isNullOrEmpty(m);
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        return isNullOrEmpty(m);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    /** The item at index, or null when the list is null or the index is out of range. */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    /** A copy of list[from, to), or an empty list when the list is null or the range is invalid. */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        if (list == null || from < 0 || to > list.size() || from > to) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, to));
    }
}
