package org.velreren.context.utils;

import android.content.Intent;

/**
 * The start information under the name that the category pages use; see
 * {@link StartupInfoUtils}.
 */
public class ReferrerUtils extends StartupInfoUtils {

    public static String[] parseLinkParams(Intent intent) {
        return getPingbackParams(intent);
    }
}
