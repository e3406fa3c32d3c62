/*
 * Carries one text-shadow value; the registry stores the shared, valueless INSTANCE, and create
 * returns a new TextShadowStyle each time it is called.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class TextShadowStyle extends AbsStyle {

    static final TextShadowStyle INSTANCE = new TextShadowStyle(null);

    TextShadowStyle(String value) {
        super(value);
    }

    public static TextShadowStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new TextShadowStyle(value);
    }
}
