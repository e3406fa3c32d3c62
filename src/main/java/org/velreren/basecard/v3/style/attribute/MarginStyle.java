/*
 * Carries one margin value; instance() always returns the same null-valued INSTANCE, while create
 * returns a new MarginStyle with the value given.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class MarginStyle extends AbsStyle {

    static final MarginStyle INSTANCE = new MarginStyle(null);

    MarginStyle(String value) {
        super(value);
    }

    public static MarginStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new MarginStyle(value);
    }
}
