package com.iqiyi.wow;

import java.util.List;

public class ListUtils {


    /**
     * Returns null for a null list, an index out of range, or a null element.
     */
    public static  <T> T getOrNull(List<T> archive, int index) {
        return archive != null && index >= 0 && archive.size() > index && archive.get(index) != null ? archive.get(index) : null;
    }
}
