package org.velreren.basecard.v3.data.statistics;

/** Card data that carries statistics for its pingbacks. */
public interface Statistical {

    interface Provider {
        BaseStatistics getStatistics();
    }

    interface StatisticsProvider extends Provider {
    }
}
