package org.velreren.basecard.common.share;

/** The app's sharing, as the cards start it. */
public interface IShareUtil {
}
