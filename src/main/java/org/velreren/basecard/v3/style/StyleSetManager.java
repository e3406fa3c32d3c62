package org.velreren.basecard.v3.style;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's themes by name. Each time a theme is set, the style sets made before are outdated.
 */
public class StyleSetManager {

    static final StyleSetManager INSTANCE = new StyleSetManager();

    static volatile int sGeneration;

    final Map<String, StyleSetProvider> mThemes = new ConcurrentHashMap<>();

    public static StyleSetManager getInstance() {
        return INSTANCE;
    }

    static int getGeneration() {
        return sGeneration;
    }

    public StyleSetProvider getStyleSet(String themeName) {
        return themeName == null ? null : mThemes.get(themeName);
    }

    public StyleSetProvider getProvider(String themeName) {
        return getStyleSet(themeName);
    }

    public void setStyleSet(String themeName, StyleSetProvider provider, String version) {
        if (themeName == null || provider == null) {
            return;
        }
        provider.mVersion = version;
        mThemes.put(themeName, provider);
        synchronized (StyleSetManager.class) {
            sGeneration++;
        }
    }

    /** Puts a style into the app's theme of that name and version, if it is the one loaded. */
    public void put(String themeName, String version, StyleSet style) {
        StyleSetProvider theme = getStyleSet(themeName);
        if (theme != null && style != null
                && (version == null ? theme.getVersion() == null : version.equals(theme.getVersion()))) {
            theme.putStyleSet(style);
        }
    }
}
