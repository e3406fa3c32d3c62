package org.velreren.android.video.net.diagnose;

import java.util.Map;

/**
 * Hears the result of a network diagnosis: the query params with "net" (the network type or
 * "off") and, when a target url was given, "target_code" (its HTTP status, or -1).
 */
public interface DiagnoseCallback {
    default void onResult(Map<String, String> result) {
    }
}
