package org.velreren.basecard.common.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Settings of the card framework's view pools. */
public class CardConfig {

    static volatile boolean sCacheEnabled = true;

    /** Activities (by simple class name) whose card views are pooled rather than made fresh. */
    static final Set<String> sViewCacheActivities = Collections.synchronizedSet(new HashSet<String>());

    /** Whether card views are taken from pools made ahead for each activity. */
    public static boolean isCacheEnabled() {
        return sCacheEnabled;
    }

    public static Set<String> getViewCacheActivities() {
        return sViewCacheActivities;
    }
}
