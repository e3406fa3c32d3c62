package org.velreren.basecard.v3.data.style;

import org.velreren.basecard.v3.data.CardData;
import org.velreren.basecard.v3.style.StyleSetProvider;

/** A loaded style file: its name, version and the style set it holds. */
public class StyleData extends CardData {

    public transient StyleSetProvider styleSet;
}
