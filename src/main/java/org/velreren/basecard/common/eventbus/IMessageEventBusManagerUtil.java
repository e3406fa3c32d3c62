package org.velreren.basecard.common.eventbus;

/** The card framework's message event bus. */
public interface IMessageEventBusManagerUtil {
}
