package org.velreren.android.card.v3.utils;

/** The app's side of the card framework's ICardSkinUtil. */
public class CardSkinUtilsImpl implements org.velreren.basecard.common.skin.ICardSkinUtil {
}
