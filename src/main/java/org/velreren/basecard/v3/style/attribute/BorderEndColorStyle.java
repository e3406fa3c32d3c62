/*
 * Wraps one attribute string; apply on the shared instance stores a fresh instance under the
 * caller's key.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class BorderEndColorStyle extends AbsStyle {

    static final BorderEndColorStyle INSTANCE = new BorderEndColorStyle(null);

    BorderEndColorStyle(String value) {
        super(value);
    }

    public static BorderEndColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        // Each call yields a separate object.
        return new BorderEndColorStyle(value);
    }
}
