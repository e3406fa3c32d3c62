package org.velreren.context.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * How a page was started from outside: the app that started it, the app a link names as its
 * source ("app_refer"), and the link's statistics parameters (ftype, subtype, link_id).
 */
public class StartupInfoUtils {

    /** The package of the app that started the activity, or "" when it is not known. */
    public static String getReferrer(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return "";
        }
        Uri referrer = activity.getReferrer();
        String host = referrer == null ? null : referrer.getHost();
        return host == null ? "" : host;
    }

    /** The "app_refer" parameter of the link that started the activity, or "". */
    public static String getAppRefer(Activity activity) {
        return activity == null ? "" : param(activity.getIntent(), "app_refer");
    }

    /** {ftype, subtype, link_id} of the starting link ("" for each one it lacks). */
    public static String[] getPingbackParams(Intent intent) {
        return new String[]{param(intent, "ftype"), param(intent, "subtype"), param(intent, "link_id")};
    }

    /** A parameter of the intent's link, else an extra of that name, else "". */
    static String param(Intent intent, String name) {
        if (intent == null) {
            return "";
        }
        Uri data = intent.getData();
        String value = null;
        if (data != null && data.isHierarchical()) {
            value = data.getQueryParameter(name);
        }
        if (value == null) {
            value = intent.getStringExtra(name);
        }
        return value == null ? "" : value;
    }
}
