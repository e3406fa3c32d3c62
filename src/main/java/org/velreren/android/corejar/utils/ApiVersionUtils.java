package org.velreren.android.corejar.utils;

/** The version of the card servers' API that the client speaks. */
public class ApiVersionUtils {
    static final String API_VERSION = "3.0";

    public static String getApiVersion() {
        return API_VERSION;
    }
}
