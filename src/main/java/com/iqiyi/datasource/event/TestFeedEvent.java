package com.iqiyi.datasource.event;

import com.iqiyi.datasource.event.base.BaseDataEvent;

/**
 * The answer to the sample page's test feed request, for the task it names.
 */
public class TestFeedEvent extends BaseDataEvent {
    public TestFeedEvent(int taskId, int code, Object data) {
        super(taskId, code, data);
    }
}
