package org.velreren.basecard.v3.event;

import android.os.Bundle;

import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.model.CardModelHolder;

/** A click on a card, as the card actions receive it (see AbsEventData). */
public class EventData extends AbsEventData {

    public EventData(CardModelHolder modelHolder, Object data, Event event, Bundle pingbackExtras) {
        super(modelHolder, data, event, pingbackExtras);
    }
}
