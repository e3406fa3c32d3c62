/*
 * Carries one inner-align value: a single shared INSTANCE with a null value stands for the
 * attribute, and create makes new InnerAlignStyle objects carrying values.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class InnerAlignStyle extends AbsStyle {

    static final InnerAlignStyle INSTANCE = new InnerAlignStyle(null);

    InnerAlignStyle(String value) {
        super(value);
    }

    public static InnerAlignStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new InnerAlignStyle(value);
    }
}
