package org.velreren.basecard.common.task;

/**
 * A unit of card work given to one of TaskExecutorFactory's executors.
 */
public abstract class TaskRunnable implements Runnable {
}
