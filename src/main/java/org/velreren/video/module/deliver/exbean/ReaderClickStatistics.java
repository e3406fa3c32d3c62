package org.velreren.video.module.deliver.exbean;

/**
 * A click statistic of the reader, for the deliver module.
 */
public class ReaderClickStatistics {
}
