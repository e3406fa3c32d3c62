package org.velreren.video.module.deliver.exbean;

/**
 * A quality statistic of sharing, for the deliver module.
 */
public class DeliverQosShareStatistics {
}
