package com.iqiyi.paopao.tool.uitls;

import com.iqiyi.wow.CountUtils;

/** Counts in the short form the community pages show (12345 as "1.2万"). */
public class NumberFormatUtils {

    public static String formatCount(long count) {
        return CountUtils.formatCount(count);
    }
}
