package com.iqiyi.wow;

/**
 * The view side of a presenter (a screen, usually a fragment): the task id that the answers to
 * its requests carry, so the presenter can tell them from other screens' answers.
 */
public interface BaseView {
    int getRxTaskID();
}
