package com.iqiyi.wow;

import android.text.SpannableStringBuilder;

/**
 * User-level styling for comments and replies, set by UserLevelProcess in the main process.
 */
public interface SpanTextProvider {
    int mapRankLevel(int userLevel);

    int getRankLevel(int userLevel);

    boolean hasLevelStyle(int userLevel);

    boolean hasLevelBadge(int userLevel);

    CharSequence styleUserName(String name, String userLevel);

    SpannableStringBuilder buildLevelName(String name, String userLevel);

    int getImageCount();
}
