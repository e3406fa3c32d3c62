package org.velreren.basecard.common.config;

/** Switches of the card framework. */
public class CardSwitch {

    static volatile boolean sPageThemeEnabled = true;
    static volatile boolean sMultiRuntimeEnabled = true;
    static volatile boolean sAlternativeRuntimePreferred = false;

    /** Whether a page may name its own theme (its latest styles) over the default one. */
    public static boolean isPageThemeEnabled() {
        return sPageThemeEnabled;
    }

    /** Whether a card page's scripts may fall back to the other JS runtime when one fails. */
    public static boolean isMultiRuntimeEnabled() {
        return sMultiRuntimeEnabled;
    }

    /** Whether the JSCore runtime is tried before the WebView's. */
    public static boolean isAlternativeRuntimePreferred() {
        return sAlternativeRuntimePreferred;
    }
}
