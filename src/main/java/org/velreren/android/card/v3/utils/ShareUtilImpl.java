package org.velreren.android.card.v3.utils;

/** The app's side of the card framework's IShareUtil. */
public class ShareUtilImpl implements org.velreren.basecard.common.share.IShareUtil {
}
