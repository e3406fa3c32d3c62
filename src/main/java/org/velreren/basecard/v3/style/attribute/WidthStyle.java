package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class WidthStyle extends AbsStyle {

    static final WidthStyle INSTANCE = new WidthStyle(null);

    WidthStyle(String value) {
        super(value);
    }

    public static WidthStyle instance() {
        return INSTANCE;
    }

    /** The instance that parses a value into a style set; the same one as {@link #instance()}. */
    public static WidthStyle getParser() {
        return INSTANCE;
    }

    public void parse(StyleSet set, String key, String value) {
        apply(set, key, value);
    }

    @Override
    AbsStyle create(String value) {
        return new WidthStyle(value);
    }
}
