package org.velreren.card.page.v3.config;

import org.velreren.android.analytics.collector.PingbackCollector;

/** What a page config tells the page's pingbacks: its collectors and when a page view counts. */
public interface IPingbackConfig {

    PingbackCollector getCardShowCollector();

    PingbackCollector getPageShowCollector();

    PingbackCollector getDurationCollector();

    boolean isDurationPingbackEnabled();

    boolean refreshPV();
}
