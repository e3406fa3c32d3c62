package org.velreren.card.page.v3.pingback;

import org.velreren.android.analytics.collector.PingbackCollector;
import org.velreren.card.page.v3.view.LoginResultHolder;

/** Collects the show pingbacks of the cards on its owner's page. */
public class CardShowCollector implements PingbackCollector {

    final LoginResultHolder owner;

    public CardShowCollector(LoginResultHolder owner) {
        this.owner = owner;
    }
}
