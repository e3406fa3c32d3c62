package org.velreren.android.analytics.collector;

/** Collects the pingbacks of one kind (shown cards, page shows, stay time) for a page. */
public interface PingbackCollector {
}
