package org.velreren.video.module.deliver.exbean;

/**
 * A YB quality statistic, for the deliver module.
 */
public class DeliverQosYBStatistics {
}
