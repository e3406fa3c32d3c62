package org.velreren.basecard.common.config;

/** Switches of the card framework. */
public class CardSwitch {

    static volatile boolean sPageThemeEnabled = true;

    /** Whether a page may name its own theme (its latest styles) over the default one. */
    public static boolean isPageThemeEnabled() {
        return sPageThemeEnabled;
    }
}
