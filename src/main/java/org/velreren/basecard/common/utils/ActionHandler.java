package org.velreren.basecard.common.utils;

/** Answers a named query of the cards (registered on the card context); null when it has none. */
public interface ActionHandler {
    <T> T handle(Object obj, Class<T> claxx);
}
