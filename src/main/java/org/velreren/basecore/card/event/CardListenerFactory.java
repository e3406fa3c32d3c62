package org.velreren.basecore.card.event;

import org.velreren.basecore.card.layout.CardLayout;
import org.velreren.basecore.card.model.PageBase;
import org.velreren.basecore.card.model.tab.CardTabData;

/** Makes the click listener of each card a list shows. */
public interface CardListenerFactory {
    CardEventListener createEventListener(PageBase page, CardLayout card, CardTabData parent, int pageStype, int tabIndex);

    ICardListener createListener(PageBase page, CardLayout card, CardTabData parent, int pageStype, int tabIndex);
}
