package com.iqiyi.wow;

import java.util.List;

public class ListUtils2 {

    /**
     * Null and empty lists both count as empty.
     */
    public static boolean isEmpty(List list) {
        return null == list || list.isEmpty();
    }

    public static int size(List list) {
        // A null list has size 0 instead of throwing.
        return isEmpty(list) ? 0 : list.size();
    }

}
