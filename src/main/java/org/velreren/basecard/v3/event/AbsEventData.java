package org.velreren.basecard.v3.event;

import android.os.Bundle;

import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.model.CardModelHolder;

/** A click on a card: the card it was in, the element clicked, its event and pingback extras. */
public class AbsEventData {
    final CardModelHolder modelHolder;
    final Object data;
    final Event event;
    final Bundle pingbackExtras;

    public AbsEventData(CardModelHolder modelHolder, Object data, Event event, Bundle pingbackExtras) {
        this.modelHolder = modelHolder;
        this.data = data;
        this.event = event;
        this.pingbackExtras = pingbackExtras;
    }

    public CardModelHolder getModelHolder() {
        return modelHolder;
    }

    public Object getData() {
        return data;
    }

    public Event getEvent() {
        return event;
    }

    public Bundle getPingbackExtras() {
        return pingbackExtras;
    }
}
