package org.velreren.android.card.v3.utils;

/** The app's side of the card framework's IMessageEventBusManagerUtil. */
public class MessageEventBusManagerUtilImpl implements org.velreren.basecard.common.eventbus.IMessageEventBusManagerUtil {
}
