package org.velreren.video.module.deliver.exbean;

/**
 * A download statistic for the deliver module.
 */
public class DeliverDownloadStatistics {
}
