package com.iqiyi.webcontainer.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** The apk download url last found for each page url. */
public class DownloadUrlCache {
    public static final Map<String, String> urlMap = new LinkedHashMap<>();
}
