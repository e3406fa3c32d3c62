package org.velreren.basecore.card.model.event;

import org.velreren.basecard.v3.data.event.Event;

/** The event of a tab of a card item (its page at data.url), kept in the item's event map by tab name. */
public class CardTabData extends Event {
}
