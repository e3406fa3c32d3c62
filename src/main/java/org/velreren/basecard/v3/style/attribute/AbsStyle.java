package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleSet;

/**
 * One style attribute's value, as the page's css and inline styles give it. Each attribute class
 * keeps a shared instance that parses a value and puts it into a style set under its key.
 */
public abstract class AbsStyle implements Serializable {

    final String mValue;

    AbsStyle(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /** A new value of this attribute's class. */
    abstract AbsStyle create(String value);

    public void apply(StyleSet set, String key, String value) {
        if (set != null && key != null && value != null) {
            set.putAttribute(key, create(value.trim()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbsStyle that = (AbsStyle) o;
        return mValue != null ? mValue.equals(that.mValue) : that.mValue == null;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().getName().hashCode() + (mValue != null ? mValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mValue + "}";
    }
}
