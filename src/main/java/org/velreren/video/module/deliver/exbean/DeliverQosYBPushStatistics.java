package org.velreren.video.module.deliver.exbean;

/**
 * A YB push quality statistic, for the deliver module.
 */
public class DeliverQosYBPushStatistics {
}
