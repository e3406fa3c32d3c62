/*
 * Maps a fixed set of integer status codes to a pair of a boolean flag and an integer level,
 * filled once in the static block and read by the two lookups.
 */
package com.iqiyi.wow;

import android.util.Pair;
import android.util.SparseArray;

public class CodeFlagTable {

    private static SparseArray<Pair<Boolean, Integer>> table = new SparseArray<>();

    static {

        table.put(0, new Pair<>(true, 1));
        table.put(8, new Pair<>(true, 1));
        table.put(9, new Pair<>(true, 8));

        table.put(100, new Pair<>(true, 5));
        table.put(108, new Pair<>(false, 5));

        table.put(109, new Pair<>(true, 9));

        table.put(200, new Pair<>(true, 4));
        table.put(208, new Pair<>(false, 4));
    }

    /**
     * The code must be one of the keys put above; for any other code get returns null and the
     * field access throws.
     */
    public static boolean isFlagged(int statusCode) {
        return table.get(statusCode).first;
    }

    public static int getLevel(int statusCode) {
        return table.get(statusCode).second;
    }
}
