/*
 * Null-tolerant list helpers: getOrNull gives null for a null list, an out-of-range index or a
 * null element, and size counts null as 0.
 */
package com.iqiyi.wow;

import java.util.List;

public class ListUtils {


    public static  <T> T getOrNull(List<T> archive, int index) {
        return archive != null && index >= 0 && archive.size() > index && archive.get(index) != null ? archive.get(index) : null;
    }

    public static boolean isEmpty(List list) {
        return null == list || list.isEmpty();
    }

    public static int size(List list) {
        return isEmpty(list) ? 0 : list.size();
    }
}
