package org.velreren.android.corejar.model.cupid;

/**
 * The QR code that an ad may carry; the ad server's answer fills it in.
 */
public class QR {
}
