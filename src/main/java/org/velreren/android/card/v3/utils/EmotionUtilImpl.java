package org.velreren.android.card.v3.utils;

/** The app's side of the card framework's IEmotionUtil. */
public class EmotionUtilImpl implements org.velreren.basecard.common.emotion.IEmotionUtil {
}
