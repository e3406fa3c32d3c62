/*
 * Holds one attribute string, compared by class and value, so it never equals a CenterXStyle with
 * the same text.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class CenterYStyle extends AbsStyle {

    static final CenterYStyle INSTANCE = new CenterYStyle(null);

    CenterYStyle(String value) {
        super(value);
    }

    public static CenterYStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new CenterYStyle(value);
    }
}
