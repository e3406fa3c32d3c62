package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class HeightStyle extends AbsStyle {

    static final HeightStyle INSTANCE = new HeightStyle(null);

    HeightStyle(String value) {
        super(value);
    }

    public static HeightStyle instance() {
        return INSTANCE;
    }

    /** The instance that parses a value into a style set; the same one as {@link #instance()}. */
    public static HeightStyle getParser() {
        return INSTANCE;
    }

    public void parse(StyleSet set, String key, String value) {
        apply(set, key, value);
    }

    @Override
    AbsStyle create(String value) {
        return new HeightStyle(value);
    }
}
