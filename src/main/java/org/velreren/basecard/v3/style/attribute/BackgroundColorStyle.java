/*
 * One attribute value, kept as the given string; it equals only another value of this class with
 * the same string.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class BackgroundColorStyle extends AbsStyle {

    /**
     * Has a null value; it is used to create values.
     */
    static final BackgroundColorStyle INSTANCE = new BackgroundColorStyle(null);

    BackgroundColorStyle(String value) {
        super(value);
    }

    public static BackgroundColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new BackgroundColorStyle(value);
    }
}
