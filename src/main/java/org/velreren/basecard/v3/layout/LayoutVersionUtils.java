package org.velreren.basecard.v3.layout;

/** The version of the card layouts that ship with the app, which page requests name. */
public class LayoutVersionUtils {

    static final String BASE_LAYOUT_VERSION = "1.0";

    public static String getLayoutVersion() {
        return BASE_LAYOUT_VERSION;
    }
}
