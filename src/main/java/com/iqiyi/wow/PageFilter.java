package com.iqiyi.wow;

import java.util.SortedSet;

/**
 * The page names that the pingback setup is given.
 */
public interface PageFilter {
    SortedSet<String> getPages();
}
