/*
 * Carries one font-style value; the shared valueless INSTANCE is what the registry stores under
 * its key, and create makes a FontStyleStyle with a given value.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class FontStyleStyle extends AbsStyle {

    static final FontStyleStyle INSTANCE = new FontStyleStyle(null);

    FontStyleStyle(String value) {
        super(value);
    }

    public static FontStyleStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new FontStyleStyle(value);
    }
}
