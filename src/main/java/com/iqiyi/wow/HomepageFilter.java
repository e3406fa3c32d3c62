package com.iqiyi.wow;

/**
 * 首页相关的过滤器
 */
public class HomepageFilter {
    /**
     * @param value rseat or rpage 之类的seat value
     * @return 如果不是首页的
     */
    public static boolean isNotHomepage(String value) {
        // value must be non-null. Returns false only for exactly "3" or a "homepage_" prefix.
        return !"3".equals(value) && !value.startsWith("homepage_");
    }
}
