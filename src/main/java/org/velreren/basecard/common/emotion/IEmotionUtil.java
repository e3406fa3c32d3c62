package org.velreren.basecard.common.emotion;

/** The app's emotion (emoji) set, as the cards show it. */
public interface IEmotionUtil {
}
