/*
 * Carries one shadow value; the registry maps the shadow key to the null-valued INSTANCE, and
 * create builds a new ShadowStyle per value.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class ShadowStyle extends AbsStyle {

    static final ShadowStyle INSTANCE = new ShadowStyle(null);

    ShadowStyle(String value) {
        super(value);
    }

    public static ShadowStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new ShadowStyle(value);
    }
}
