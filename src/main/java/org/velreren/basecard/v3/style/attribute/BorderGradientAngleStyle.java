/*
 * Holds the raw string of one attribute; nothing here parses it, so it stays as given after
 * trimming.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class BorderGradientAngleStyle extends AbsStyle {

    static final BorderGradientAngleStyle INSTANCE = new BorderGradientAngleStyle(null);

    BorderGradientAngleStyle(String value) {
        super(value);
    }

    public static BorderGradientAngleStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        // From apply the value arrives trimmed and non-null.
        return new BorderGradientAngleStyle(value);
    }
}
