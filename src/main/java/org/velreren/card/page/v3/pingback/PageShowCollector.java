package org.velreren.card.page.v3.pingback;

import org.velreren.android.analytics.collector.PingbackCollector;
import org.velreren.card.page.v3.view.LoginResultHolder;

/** Collects the show pingback of its owner's page. */
public class PageShowCollector implements PingbackCollector {

    final LoginResultHolder owner;

    public PageShowCollector(LoginResultHolder owner) {
        this.owner = owner;
    }
}
