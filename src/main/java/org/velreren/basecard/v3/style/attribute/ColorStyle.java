/*
 * Keeps one attribute string as given; apply on the shared instance trims it and stores a new
 * ColorStyle under the key.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class ColorStyle extends AbsStyle {

    static final ColorStyle INSTANCE = new ColorStyle(null);

    ColorStyle(String value) {
        super(value);
    }

    public static ColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new ColorStyle(value);
    }
}
