package com.iqiyi.wow;

import venus.FeedsInfo;

/**
 * The label a feed carries (its "label" field), or null when it has none.
 */
public class FeedLabelUtils {

    public static String getLabel(FeedsInfo feed) {
        return feed == null ? null : feed._getValue("label", String.class);
    }
}
