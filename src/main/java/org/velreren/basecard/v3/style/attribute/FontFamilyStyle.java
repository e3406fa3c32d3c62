/*
 * Holds one attribute string, kept unparsed; instance() hands out the shared factory whose apply
 * stores trimmed values.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class FontFamilyStyle extends AbsStyle {

    static final FontFamilyStyle INSTANCE = new FontFamilyStyle(null);

    FontFamilyStyle(String value) {
        super(value);
    }

    public static FontFamilyStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        // Makes one new object on each call.
        return new FontFamilyStyle(value);
    }
}
