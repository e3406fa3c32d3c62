package com.iqiyi.paopao.middlecommon.library.statistics;

/**
 * The source of the community pages' pingbacks: the page (s2) and block (s3) that the last
 * community page was opened from; a page opened with plain extras takes them as its own source.
 */
public class PingbackConstants {
    public static String s2;
    public static String s3;
}
