package com.iqiyi.userinfo;

import com.iqiyi.wow.CountUtils;

/**
 * What the user pages show of a user: counts in the short form, and whose page it is.
 */
public class UserInfoUtils {
    public static String formatCount(long count) {
        return CountUtils.formatCount(count);
    }

    /** true for a user other than the signed-in one: the page is about someone else (an "object" page). */
    public static boolean isSpecialUser(String userId) {
        return CountUtils.isOtherUser(userId);
    }
}
