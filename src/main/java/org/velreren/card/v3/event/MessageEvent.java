package org.velreren.card.v3.event;

/** A message to the card pages: an action by name and the data it acts on. */
public class MessageEvent {
    public String action;
    public Object data;

    public MessageEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public MessageEvent setData(Object data) {
        this.data = data;
        return this;
    }
}
