/*
 * Carries one text-lines value; the shared INSTANCE has a null value, and create produces a new
 * TextLinesStyle holding whatever string it receives, null included.
 */
package org.velreren.basecard.v3.style.attribute;

import org.velreren.basecard.v3.style.StyleSet;

public class TextLinesStyle extends AbsStyle {

    static final TextLinesStyle INSTANCE = new TextLinesStyle(null);

    TextLinesStyle(String value) {
        super(value);
    }

    public static TextLinesStyle instance() {
        return INSTANCE;
    }

    @Override
    AbsStyle create(String value) {
        return new TextLinesStyle(value);
    }
}
