/*
 * Keeps one attribute value as its string; the shared instance's inherited apply creates one such
 * value for each value it is given.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class AlignStyle extends AbsStyle {

    static final AlignStyle INSTANCE = new AlignStyle(null);

    AlignStyle(String value) {
        super(value);
    }

    public static AlignStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        // Gets the value already trimmed by apply.
        return new AlignStyle(value);
    }
}
