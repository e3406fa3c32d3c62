package org.velreren.video.qyskin.base;

import android.graphics.drawable.Drawable;

import org.velreren.video.qyskin.constants.SkinType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A skin: its type, its values ("topBarBgColor" -> "#RRGGBB", "blackStatusBar" -> "1") and its
 * drawables by key. The default skin has no values, so each view keeps its own look.
 */
public class SkinConfig {
    SkinType skinType;
    Map<String, String> values = new HashMap<>();
    Map<String, Drawable> drawables = new HashMap<>();

    public SkinConfig(SkinType skinType) {
        this.skinType = skinType;
    }

    public SkinType getSkinType() {
        return skinType;
    }

    public String getSkinValue(String key) {
        return values.get(key);
    }

    public String getSkinColor(String key) {
        return values.get(key);
    }

    /** The keys that the skin has values for. */
    public Set<String> getSkinKeys() {
        return values.keySet();
    }

    public Drawable getSkinDrawable(String key) {
        return drawables.get(key);
    }
}
