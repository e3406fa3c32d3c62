package org.velreren.basecard.v3.style;

/** A piece of card data whose look comes from a style set of a theme. */
public interface StyleAware {

    StyleSet getStyleSet(StyleSetProvider styleSetProvider);
}
