package com.iqiyi.datasource.event;

import com.iqiyi.datasource.model.AssistResult;
import com.iqiyi.lib.network.base.entity.BaseResponse;

/**
 * Posted when an assist or its undo has been answered; data is null when the request failed.
 */
public class AssistEvent {
    public final int taskId;
    public final String feedId;
    public final boolean showToast;
    public final BaseResponse<AssistResult> data;

    public AssistEvent(int taskId, String feedId, boolean showToast, BaseResponse<AssistResult> data) {
        this.taskId = taskId;
        this.feedId = feedId;
        this.showToast = showToast;
        this.data = data;
    }
}
