/*
 * Carries one padding value; the shared INSTANCE holds no value, and each call to create returns a
 * separate PaddingStyle holding its argument.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class PaddingStyle extends AbsStyle {

    static final PaddingStyle INSTANCE = new PaddingStyle(null);

    PaddingStyle(String value) {
        super(value);
    }

    public static PaddingStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new PaddingStyle(value);
    }
}
