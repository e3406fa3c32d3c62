/*
 * Stores one attribute as an unparsed string; the null-valued shared instance acts as the factory
 * behind apply.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class BorderRadiusStyle extends AbsStyle {

    static final BorderRadiusStyle INSTANCE = new BorderRadiusStyle(null);

    BorderRadiusStyle(String value) {
        super(value);
    }

    public static BorderRadiusStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        // Makes a new object on each call.
        return new BorderRadiusStyle(value);
    }
}
