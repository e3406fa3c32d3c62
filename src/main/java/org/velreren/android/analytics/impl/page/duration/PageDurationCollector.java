package org.velreren.android.analytics.impl.page.duration;

import org.velreren.android.analytics.collector.PingbackCollector;
import org.velreren.card.page.v3.view.LoginResultHolder;

/** Collects how long the user stays on the page of its owner. */
public class PageDurationCollector implements PingbackCollector {

    final LoginResultHolder owner;

    public PageDurationCollector(LoginResultHolder owner) {
        this.owner = owner;
    }
}
