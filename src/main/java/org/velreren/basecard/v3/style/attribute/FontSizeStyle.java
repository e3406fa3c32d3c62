/*
 * Carries one font-size value: the shared INSTANCE has none, and create builds a new FontSizeStyle
 * holding the value it is given.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class FontSizeStyle extends AbsStyle {

    static final FontSizeStyle INSTANCE = new FontSizeStyle(null);

    FontSizeStyle(String value) {
        super(value);
    }

    public static FontSizeStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new FontSizeStyle(value);
    }
}
