package com.iqiyi.datasource.event;

import com.iqiyi.datasource.model.invite.InviteVerifyState;
import com.iqiyi.lib.network.base.entity.BaseResponse;

/**
 * Posted when the invite-code state has been answered; data is null when the request failed.
 */
public class InviteVerifyStateEvent {
    public final int taskId;
    public final BaseResponse<InviteVerifyState> data;

    public InviteVerifyStateEvent(int taskId, BaseResponse<InviteVerifyState> data) {
        this.taskId = taskId;
        this.data = data;
    }
}
