package org.velreren.basecard.common.skin;

/** The app's skin, as the cards read it. */
public interface ICardSkinUtil {
}
