/*
 * One attribute value as a string; the shared instance has a null value and serves apply and
 * create.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class EndColorStyle extends AbsStyle {

    static final EndColorStyle INSTANCE = new EndColorStyle(null);

    EndColorStyle(String value) {
        super(value);
    }

    public static EndColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new EndColorStyle(value);
    }
}
