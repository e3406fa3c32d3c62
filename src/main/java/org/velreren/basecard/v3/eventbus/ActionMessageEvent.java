package org.velreren.basecard.v3.eventbus;

/** A message to the card pages: an action by name. */
public class ActionMessageEvent {
    public String action;

    public ActionMessageEvent setAction(String action) {
        this.action = action;
        return this;
    }
}
