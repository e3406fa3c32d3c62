package org.velreren.basecore.card.model.tab;

/** The tab of a tabbed card that a card's listener is made for. */
public class CardTabData {
}
