package org.velreren.android.corejar.model;

/**
 * The purchase data shared by every offer of a BuyInfo; the server's answer fills it in.
 */
public class BuyCommonData {
}
