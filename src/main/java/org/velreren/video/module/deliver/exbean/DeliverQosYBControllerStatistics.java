package org.velreren.video.module.deliver.exbean;

/**
 * A YB controller quality statistic, for the deliver module.
 */
public class DeliverQosYBControllerStatistics {
}
