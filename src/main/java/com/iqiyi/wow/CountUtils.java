/*
 * Static helpers for account checks and count display; formatCount keeps values below 10000 exact
 * and shows larger ones in units of ten thousand, e.g. 12345 becomes "1.2万".
 */
package com.iqiyi.wow;

import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.Locale;

public class CountUtils {

    public interface CountListener {
        void onCountChanged(int count);
    }

    public static boolean isOtherUser(String userId) {
        return userId != null && !userId.equals(PassportUtil.getUserId());
    }

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.format(Locale.getDefault(), "%.1f万", (double) count / 10000);
        }
    }
}
