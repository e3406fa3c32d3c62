package org.velreren.android.card.v3.utils;

/** The app's side of the card framework's ICollectionUtil. */
public class CollectionUtilImpl implements org.velreren.basecard.common.video.utils.ICollectionUtil {
}
