package com.iqiyi.webcontainer.constants;

/** The entrances that a web page's timing pingback records (first and second level). */
public class WebViewEntrances {
    public static final String FIRST_ENTRANCE = "native";
    public static final String SECOND_ENTRANCE = "vip";
}
