package com.iqiyi.paopao.middlecommon.library.statistics;

import java.util.UUID;

/**
 * Ids of the community pages' statistics: each page visit gets its own.
 */
public class StatisticsUtils {
    public static String createId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
