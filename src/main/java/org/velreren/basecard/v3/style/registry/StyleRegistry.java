/*
 * Routes a css key and value to the attribute class for that key and records the value on the
 * style set. The static ATTRIBUTES map, filled once when the class loads, holds a shared valueless
 * instance per key. putAttribute looks one up, has it apply the value to the set, then gives the
 * set a new registry carrying that value. Only mExclusiveStyle is instance state.
 */
package org.velreren.basecard.v3.style.registry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.attribute.AbsStyle;
import org.velreren.basecard.v3.style.attribute.AlignStyle;
import org.velreren.basecard.v3.style.attribute.BackgroundColorStyle;
import org.velreren.basecard.v3.style.attribute.BorderEndColorStyle;
import org.velreren.basecard.v3.style.attribute.BorderGradientAngleStyle;
import org.velreren.basecard.v3.style.attribute.BorderRadiusStyle;
import org.velreren.basecard.v3.style.attribute.BorderStartColorStyle;
import org.velreren.basecard.v3.style.attribute.CenterXStyle;
import org.velreren.basecard.v3.style.attribute.CenterYStyle;
import org.velreren.basecard.v3.style.attribute.ColorStyle;
import org.velreren.basecard.v3.style.attribute.EndColorStyle;
import org.velreren.basecard.v3.style.attribute.FontFamilyStyle;
import org.velreren.basecard.v3.style.attribute.FontSizeStyle;
import org.velreren.basecard.v3.style.attribute.FontStyleStyle;
import org.velreren.basecard.v3.style.attribute.FontWeightStyle;
import org.velreren.basecard.v3.style.attribute.GradientAngleStyle;
import org.velreren.basecard.v3.style.attribute.HeightStyle;
import org.velreren.basecard.v3.style.attribute.InnerAlignStyle;
import org.velreren.basecard.v3.style.attribute.MarginStyle;
import org.velreren.basecard.v3.style.attribute.PaddingStyle;
import org.velreren.basecard.v3.style.attribute.ShadowStyle;
import org.velreren.basecard.v3.style.attribute.StartColorStyle;
import org.velreren.basecard.v3.style.attribute.TextLinesStyle;
import org.velreren.basecard.v3.style.attribute.TextShadowStyle;
import org.velreren.basecard.v3.style.attribute.WidthStyle;

/**
 * The attribute classes by css key. A style set that has been given an attribute of its own
 * (a block's background colour over its class style) keeps a registry that records it as its
 * exclusive style.
 */
public class StyleRegistry implements Serializable {

    /**
     * Keys are matched exactly and case-sensitively as HashMap String keys, so "Font-Size" finds
     * nothing; each key maps to one shared instance whose value is null.
     */
    static final Map<String, AbsStyle> ATTRIBUTES = new HashMap<>();
    static {
        ATTRIBUTES.put("align", AlignStyle.instance());
        ATTRIBUTES.put("background-color", BackgroundColorStyle.instance());
        ATTRIBUTES.put("border-end-color", BorderEndColorStyle.instance());
        ATTRIBUTES.put("border-gradient-angle", BorderGradientAngleStyle.instance());
        ATTRIBUTES.put("border-radius", BorderRadiusStyle.instance());
        ATTRIBUTES.put("border-start-color", BorderStartColorStyle.instance());
        ATTRIBUTES.put("center-x", CenterXStyle.instance());
        ATTRIBUTES.put("center-y", CenterYStyle.instance());
        ATTRIBUTES.put("color", ColorStyle.instance());
        ATTRIBUTES.put("end-color", EndColorStyle.instance());
        ATTRIBUTES.put("font-family", FontFamilyStyle.instance());
        ATTRIBUTES.put("font-size", FontSizeStyle.instance());
        ATTRIBUTES.put("font-style", FontStyleStyle.instance());
        ATTRIBUTES.put("font-weight", FontWeightStyle.instance());
        ATTRIBUTES.put("gradient-angle", GradientAngleStyle.instance());
        ATTRIBUTES.put("height", HeightStyle.instance());
        ATTRIBUTES.put("inner-align", InnerAlignStyle.instance());
        ATTRIBUTES.put("margin", MarginStyle.instance());
        ATTRIBUTES.put("padding", PaddingStyle.instance());
        ATTRIBUTES.put("shadow", ShadowStyle.instance());
        ATTRIBUTES.put("start-color", StartColorStyle.instance());
        ATTRIBUTES.put("text-lines", TextLinesStyle.instance());
        ATTRIBUTES.put("text-shadow", TextShadowStyle.instance());
        ATTRIBUTES.put("width", WidthStyle.instance());
    }

    /**
     * The registry with no exclusive style; getInstance returns it, while putAttribute never
     * changes it and makes new registries instead.
     */
    static final StyleRegistry INSTANCE = new StyleRegistry(null);

    /**
     * The value given in the putAttribute call that created this registry; the key is not kept, so
     * a registry cannot tell which attribute the value belongs to.
     */
    final String mExclusiveStyle;

    StyleRegistry(String exclusiveStyle) {
        mExclusiveStyle = exclusiveStyle;
    }

    public static StyleRegistry getInstance() {
        return INSTANCE;
    }

    public String getExclusiveStyle() {
        return mExclusiveStyle;
    }

    /** Applies the value under its key's attribute class; an unknown key is ignored. */
    public void putAttribute(StyleSet set, String key, String value) {
        // Looked up before the null check on set; a null key is fine for HashMap.get and, with no
        // null key stored, yields null and is ignored like any unknown key.
        AbsStyle attribute = ATTRIBUTES.get(key);
        // Returning here leaves the set and its registry untouched.
        if (set == null || attribute == null) {
            return;
        }
        attribute.apply(set, key, value);
        // Runs after apply, so if apply throws, the set keeps its old registry. Each call replaces
        // the registry and records just the latest value: putAttribute(set, "color", "#ff0000")
        // then putAttribute(set, "width", "10") leaves getExclusiveStyle() returning "10".
        set.setStyleRegistry(new StyleRegistry(value));
    }
}
