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

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"): above 0 when a
     * is newer than b. A missing or empty version is older than any other; a part that is no
     * number counts as 0.
     */
    public static int compareVersion(String a, String b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) ? (isEmpty(b) ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
