/*
 * Carries one font-weight value; instance() returns a shared INSTANCE whose value is null, and its
 * create returns a new FontWeightStyle for each value given.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class FontWeightStyle extends AbsStyle {

    static final FontWeightStyle INSTANCE = new FontWeightStyle(null);

    FontWeightStyle(String value) {
        super(value);
    }

    public static FontWeightStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new FontWeightStyle(value);
    }
}
