package com.iqiyi.datasource.event;

import com.iqiyi.datasource.event.base.BaseDataEvent;

/**
 * The answer to a feed request made for a task.
 */
public class FeedEvent extends BaseDataEvent {
    public FeedEvent(int taskId, int code, Object data) {
        super(taskId, code, data);
    }
}
