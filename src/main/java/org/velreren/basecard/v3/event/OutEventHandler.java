package org.velreren.basecard.v3.event;

/** Handles the card events that a page config takes over from the card framework. */
public interface OutEventHandler {
}
