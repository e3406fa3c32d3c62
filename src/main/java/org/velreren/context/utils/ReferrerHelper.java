package org.velreren.context.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * The start information under the name that the newer category page uses; see
 * {@link StartupInfoUtils}.
 */
public class ReferrerHelper extends StartupInfoUtils {

    public static String[] parseIntentParams(Intent intent) {
        return getPingbackParams(intent);
    }

    public static String getAppReferer(Activity activity) {
        return getAppRefer(activity);
    }
}
