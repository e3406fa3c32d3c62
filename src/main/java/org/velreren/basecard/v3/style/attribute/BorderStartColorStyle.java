/*
 * One attribute's string value; instance() returns the shared factory, whose apply puts new values
 * into a style set.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class BorderStartColorStyle extends AbsStyle {

    /**
     * Its own value stays null.
     */
    static final BorderStartColorStyle INSTANCE = new BorderStartColorStyle(null);

    BorderStartColorStyle(String value) {
        super(value);
    }

    public static BorderStartColorStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new BorderStartColorStyle(value);
    }
}
