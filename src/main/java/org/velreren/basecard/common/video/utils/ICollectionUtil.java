package org.velreren.basecard.common.video.utils;

/** The app's collection (favourites), as the cards use it. */
public interface ICollectionUtil {
}
