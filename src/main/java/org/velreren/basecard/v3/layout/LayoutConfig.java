package org.velreren.basecard.v3.layout;

/** Settings of the card layouts. */
public class LayoutConfig {

    /** The theme of the layouts that ship with the app. */
    static final String DEFAULT_THEME_NAME = "base_layout";

    public static String getDefaultThemeName() {
        return DEFAULT_THEME_NAME;
    }
}
