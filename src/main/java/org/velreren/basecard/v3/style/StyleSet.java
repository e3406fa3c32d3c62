package org.velreren.basecard.v3.style;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.basecard.v3.style.attribute.AbsStyle;
import org.velreren.basecard.v3.style.attribute.HeightStyle;
import org.velreren.basecard.v3.style.attribute.WidthStyle;
import org.velreren.basecard.v3.style.registry.StyleRegistry;

/**
 * A named set of style attributes, by attribute key ("width", "background-color", ...). A set is
 * current for the themes loaded when it was made or last updated; once StyleSetManager loads a
 * theme again, it is outdated and its holder looks it up anew.
 */
public class StyleSet implements Cloneable, Serializable {

    static final AtomicInteger sNextId = new AtomicInteger(1);

    String mName;
    String mThemeName;
    int mId;
    HashMap<String, AbsStyle> mAttributes = new HashMap<>();
    StyleRegistry mStyleRegistry;
    transient int mGeneration;

    public StyleSet(String name, String themeName) {
        mName = name;
        mThemeName = themeName;
        mId = sNextId.getAndIncrement();
        mGeneration = StyleSetManager.getGeneration();
    }

    public static boolean isValidId(int styleId) {
        return styleId > 0;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public void putAttribute(String key, AbsStyle value) {
        mAttributes.put(key, value);
    }

    public AbsStyle getAttribute(String key) {
        return mAttributes.get(key);
    }

    public WidthStyle getWidth() {
        return (WidthStyle) mAttributes.get("width");
    }

    public HeightStyle getHeight() {
        return (HeightStyle) mAttributes.get("height");
    }

    /** The registry of this set's own overrides, or null when it has none. */
    public StyleRegistry getStyleRegistry() {
        return mStyleRegistry;
    }

    public void setStyleRegistry(StyleRegistry styleRegistry) {
        mStyleRegistry = styleRegistry;
    }

    /** A set that stands for a name and holds no attribute. */
    public boolean isPlaceholder() {
        return mAttributes.isEmpty();
    }

    /** Marks the set as current for the themes loaded now. */
    public void update() {
        mGeneration = StyleSetManager.getGeneration();
    }

    public boolean isOutdated() {
        return mGeneration != StyleSetManager.getGeneration();
    }

    public int size() {
        return mAttributes.size();
    }

    /** A copy with its own attributes, under the same name. */
    public StyleSet copy() throws CloneNotSupportedException {
        return cloneWithName(mName);
    }

    /** A copy with its own attributes and a new id, under the given name. */
    @SuppressWarnings("unchecked")
    public StyleSet cloneWithName(String name) throws CloneNotSupportedException {
        StyleSet set = (StyleSet) super.clone();
        set.mName = name;
        set.mId = sNextId.getAndIncrement();
        set.mAttributes = (HashMap<String, AbsStyle>) mAttributes.clone();
        return set;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StyleSet that = (StyleSet) o;
        return (mName != null ? mName.equals(that.mName) : that.mName == null)
                && mAttributes.equals(that.mAttributes);
    }

    @Override
    public int hashCode() {
        return 31 * (mName != null ? mName.hashCode() : 0) + mAttributes.hashCode();
    }

    @Override
    public String toString() {
        return "StyleSet{" + mName + ", " + mAttributes + "}";
    }
}
