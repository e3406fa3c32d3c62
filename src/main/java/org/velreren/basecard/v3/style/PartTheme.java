/*
 * Resolves style sets for one part of a page, first from its own name and id maps and otherwise
 * from the shared app theme. Styles newly added to those maps, other than placeholders, are
 * forwarded to that app theme through StyleSetManager. The theme name is either given to the
 * constructor or looked up lazily from the page's layout name through LayoutRegistry. Parceling
 * writes only the theme name, the version and the keys of both maps. Unparceling rebuilds the
 * values by looking each key up in the app theme registered under that name, so that provider must
 * already be present in StyleSetManager.
 */
package org.velreren.basecard.v3.style;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.layout.LayoutInfo;
import org.velreren.basecard.v3.layout.LayoutRegistry;

public class PartTheme extends StyleSetProvider implements Parcelable, Serializable {
    static int DEFAULT_CAPACITY = 500;

    /**
     * Taken from the page; getName uses it to derive the theme name when none was given.
     */
    String mLayoutName;

    @Override
    public int getDefaultCapacity() {
        return 500;
    }

    public PartTheme(String themeName, String version) {
        this.mThemeName = themeName;
        this.mVersion = version;
    }

    public PartTheme(Page page) {
        mLayoutName = page.getLayoutName();
    }

    @Nullable
    @Override
    public StyleSet getStyleSet(int styleId) {
        // Invalid ids return null at once, without touching either the local maps or the app
        // theme.
        if (!StyleSet.isValidId(styleId)) {
            return null;
        }
        StyleSet style = getLocally(styleId);
        // A local hit wins; only a miss falls through to the app theme.
        return null == style ? getFromAppTheme(styleId) : style;
    }

    @Nullable
    @Override
    public StyleSet getStyleSet(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return null;
        }
        StyleSet style = getLocally(styleName);
        return null == style ? getFromAppTheme(styleName) : style;
    }

    @Override
    public @NonNull
    Map<Integer, StyleSet> newIdMap(int capacity) {
        return capacity > 0 ? new HashMap<>(capacity) : new HashMap<>();
    }

    @Override
    public @NonNull
    Map<String, StyleSet> newNameMap(int capacity) {
        return capacity > 0 ? new HashMap<>(capacity) : new HashMap<>();
    }

    @Override
    public String getName() {
        // The first successful lookup stores the layout's theme name in mThemeName, so later calls
        // skip the registry; if the layout is unknown, the current value is returned and the
        // lookup repeats on the next call.
        if (TextUtils.isEmpty(mThemeName) && !TextUtils.isEmpty(mLayoutName)) {
            LayoutInfo layout = LayoutRegistry.findLayout(mLayoutName);
            if (null != layout) {
                mThemeName = layout.getThemeName();
            }
        }
        return mThemeName;
    }

    @Override
    public void putStyleSet(StyleSet style) {
        if (null != style) {
            boolean added = cacheByName(style, false);
            // cacheById sits on the left of the OR so it always runs, even when the name map
            // already took the style; the result is true if either map accepted it.
            added = cacheById(style, true) || added;
            // Only a style that at least one map accepted and that is not a placeholder is copied
            // to the app theme, keyed by this theme's name and version.
            if (added && !style.isPlaceholder()) {
                //if PartTheme add style, then cache to it's AppTheme
                StyleSetManager.getInstance().put(getName(), mVersion, style);
            }
        }
    }

    public PartTheme(Parcel in) {
        mThemeName = in.readString();
        mVersion = in.readString();
        // The read order mirrors writeToParcel: theme name, version, then the name count and
        // names, then the id count and ids.
        int cssPoolByNameSize = in.readInt();
        if (cssPoolByNameSize > 0) {
            mCssPoolByName = newNameMap(cssPoolByNameSize);
            StyleSetProvider appTheme = StyleSetManager.getInstance().getProvider(mThemeName);
            for (int i = 0; i < cssPoolByNameSize; i ++) {
                String key = in.readString();
                // Only keys travel in the parcel, so each value is fetched from the app theme, and
                // keys it cannot resolve are dropped; the rebuilt map can therefore hold fewer
                // entries than the count that was written.
                StyleSet value = appTheme.getStyleSet(key);
                if (null != value) {
                    mCssPoolByName.put(key, value);
                }
            }
        }
        int cssPoolByIdSize = in.readInt();
        if (cssPoolByIdSize > 0) {
            mCssPoolById = newIdMap(cssPoolByIdSize);
            StyleSetProvider appTheme = StyleSetManager.getInstance().getProvider(mThemeName);
            for (int i = 0; i < cssPoolByIdSize; i ++) {
                int key = in.readInt();
                StyleSet value = appTheme.getStyleSet(key);
                if (null != value) {
                    mCssPoolById.put(key, value);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mLayoutName is not written, so a restored instance relies on mThemeName alone for its
        // name and for the app theme lookups.
        dest.writeString(mThemeName);
        dest.writeString(mVersion);
        int cssPoolByNameSize = CardUtils.size(mCssPoolByName);
        dest.writeInt(cssPoolByNameSize);
        if (cssPoolByNameSize > 0) {
            for(Map.Entry<String, StyleSet> entry : mCssPoolByName.entrySet()) {
                dest.writeString(entry.getKey());
            }
        }
        int cssPoolByIdSize = CardUtils.size(mCssPoolById);
        dest.writeInt(cssPoolByIdSize);
        if (cssPoolByIdSize > 0) {
            for(Map.Entry<Integer, StyleSet> entry : mCssPoolById.entrySet()) {
                dest.writeInt(entry.getKey());
            }
        }
    }

    public static Creator<PartTheme> CREATOR = new Creator<PartTheme>() {

        @Override
        public PartTheme createFromParcel(Parcel source) {
            return new PartTheme(source);
        }

        @Override
        public PartTheme[] newArray(int size) {
            return new PartTheme[size];
        }
    };
}
