/*
 * Holds two source-only marker annotations and a static map from share platform keys to display
 * labels. Both Wechat keys map to one label and both QQ keys map to another.
 */
package com.iqiyi.news.sharelib.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class ShareLib
{
    /**
     * SOURCE retention drops these annotations at compile time, so they leave nothing to read at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePlatform {
    }

    /**
     * Package-visible and mutable; the static block below fills it once when the class loads.
     */
    static Map<String, String> platformLabels = new HashMap<>();
    static
    {
        platformLabels.put("QQ", "QQ");
        platformLabels.put("Wechat", "微信");
        platformLabels.put("WechatMoments", "微信");
        platformLabels.put("QZone", "QQ");
        platformLabels.put("SinaWeibo", "微博");
    }
}
