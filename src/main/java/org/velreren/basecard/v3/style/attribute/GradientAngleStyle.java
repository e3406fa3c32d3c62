/*
 * Carries one gradient-angle value; the registry keeps the valueless shared INSTANCE under that
 * key, and create yields a fresh GradientAngleStyle holding a value.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class GradientAngleStyle extends AbsStyle {

    static final GradientAngleStyle INSTANCE = new GradientAngleStyle(null);

    GradientAngleStyle(String value) {
        super(value);
    }

    public static GradientAngleStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new GradientAngleStyle(value);
    }
}
