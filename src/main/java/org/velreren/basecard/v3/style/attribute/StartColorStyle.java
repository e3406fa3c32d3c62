/*
 * Carries one start-color value; instance() hands out the shared INSTANCE, built with a null
 * value, and create returns a new StartColorStyle for a value.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class StartColorStyle extends AbsStyle {

    static final StartColorStyle INSTANCE = new StartColorStyle(null);

    StartColorStyle(String value) {
        super(value);
    }

    public static StartColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new StartColorStyle(value);
    }
}
