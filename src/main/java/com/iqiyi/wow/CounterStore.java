/*
 * Holds a map from string keys to integer counts, created empty.
 */
package com.iqiyi.wow;

import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CounterStore {
    private Map<String, Integer> counts = new HashMap<>();
}
