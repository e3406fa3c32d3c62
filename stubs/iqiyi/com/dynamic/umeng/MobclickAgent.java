// Stand-in for the Umeng analytics agent (iqiyi.com.dynamic.umeng, not served): no analytics
// service runs here, so it only keeps the page that is open and counts the events it is given.
package iqiyi.com.dynamic.umeng;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    static String currentPage;
    static final Map<String, Integer> eventCounts = new HashMap<>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        String key = label == null ? eventId : eventId + ":" + label;
        Integer count = eventCounts.get(key);
        eventCounts.put(key, count == null ? 1 : count + 1);
    }
}
