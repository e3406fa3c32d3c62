package org.velreren.basecard.v3.style;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A theme: style sets by name and by id, under a theme name and version. A part of a theme
 * (PartTheme) falls back to the app's theme of the same name for a style it doesn't hold.
 */
public class StyleSetProvider implements Serializable {

    protected String mThemeName;
    protected String mVersion;
    protected Map<String, StyleSet> mCssPoolByName;
    protected Map<Integer, StyleSet> mCssPoolById;

    public StyleSetProvider() {
    }

    public StyleSetProvider(String themeName, String version) {
        mThemeName = themeName;
        mVersion = version;
    }

    public static StyleSet obtainStyleSet(StyleSetProvider styleSetProvider, String styleKey) {
        if (styleSetProvider == null || TextUtils.isEmpty(styleKey)) {
            return null;
        }
        return styleSetProvider.getStyleSet(styleKey);
    }

    public int getDefaultCapacity() {
        return 0;
    }

    public StyleSet getStyleSet(int styleId) {
        return StyleSet.isValidId(styleId) ? getLocally(styleId) : null;
    }

    public StyleSet getStyleSet(String styleName) {
        return TextUtils.isEmpty(styleName) ? null : getLocally(styleName);
    }

    public Map<Integer, StyleSet> newIdMap(int capacity) {
        return new HashMap<>(Math.max(capacity, 16));
    }

    public Map<String, StyleSet> newNameMap(int capacity) {
        return new HashMap<>(Math.max(capacity, 16));
    }

    public String getName() {
        return mThemeName;
    }

    public String getVersion() {
        return mVersion;
    }

    public void putStyleSet(StyleSet style) {
        if (style != null) {
            cacheByName(style, true);
            cacheById(style, true);
        }
    }

    public int size() {
        return mCssPoolByName == null ? 0 : mCssPoolByName.size();
    }

    protected StyleSet getLocally(String styleName) {
        return mCssPoolByName == null ? null : mCssPoolByName.get(styleName);
    }

    protected StyleSet getLocally(int styleId) {
        return mCssPoolById == null ? null : mCssPoolById.get(styleId);
    }

    /** The style of the app's theme under this theme's name, when that theme is another one. */
    protected StyleSet getFromAppTheme(String styleName) {
        StyleSetProvider appTheme = StyleSetManager.getInstance().getStyleSet(getName());
        return appTheme == null || appTheme == this ? null : appTheme.getStyleSet(styleName);
    }

    protected StyleSet getFromAppTheme(int styleId) {
        StyleSetProvider appTheme = StyleSetManager.getInstance().getStyleSet(getName());
        return appTheme == null || appTheme == this ? null : appTheme.getStyleSet(styleId);
    }

    /** Puts the style under its name; true when it was added (or replaced an older one). */
    protected boolean cacheByName(StyleSet style, boolean replace) {
        if (style.getName() == null) {
            return false;
        }
        if (mCssPoolByName == null) {
            mCssPoolByName = newNameMap(getDefaultCapacity());
        }
        if (!replace && mCssPoolByName.containsKey(style.getName())) {
            return false;
        }
        return mCssPoolByName.put(style.getName(), style) != style;
    }

    protected boolean cacheById(StyleSet style, boolean replace) {
        if (!StyleSet.isValidId(style.getId())) {
            return false;
        }
        if (mCssPoolById == null) {
            mCssPoolById = newIdMap(getDefaultCapacity());
        }
        if (!replace && mCssPoolById.containsKey(style.getId())) {
            return false;
        }
        return mCssPoolById.put(style.getId(), style) != style;
    }
}
