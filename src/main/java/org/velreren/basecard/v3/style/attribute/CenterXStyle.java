/*
 * Carries one attribute string; the shared null-valued instance creates each value that apply puts
 * into a set.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class CenterXStyle extends AbsStyle {

    static final CenterXStyle INSTANCE = new CenterXStyle(null);

    CenterXStyle(String value) {
        super(value);
    }

    public static CenterXStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new CenterXStyle(value);
    }
}
