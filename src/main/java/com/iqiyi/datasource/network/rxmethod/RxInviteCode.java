package com.iqiyi.datasource.network.rxmethod;

import com.iqiyi.datasource.event.InviteVerifyStateEvent;
import com.iqiyi.datasource.event.base.BaseDataEvent;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InviteCodeApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import venus.invitecode.InviteCodeGetBean;

/**
 * Asks whether this device has passed the invite code, and posts the answer as an
 * {@link InviteVerifyStateEvent}.
 */
public class RxInviteCode {

    public static void checkInviteCode(final int taskId) {
        ApiFactory.create(InviteCodeApi.class).hasVerified().subscribeOn(Schedulers.io()).subscribe(
                response -> EventBus.getDefault().post(new InviteVerifyStateEvent(taskId, response)),
                error -> EventBus.getDefault().post(new InviteVerifyStateEvent(taskId, null)));
    }

    /**
     * The signed-in user's own invite code (type 0), or creates or renews it (type 1); posts a
     * {@link BaseDataEvent} whose code is 0 on success, with an InviteCodeGetBean (or null when
     * the request failed).
     */
    public static void requestInviteCode(final int taskId, int type) {
        ApiFactory.create(InviteCodeApi.class).getInviteCode(PassportUtil.getUserId(), type).subscribeOn(Schedulers.io()).subscribe(
                response -> {
                    InviteCodeGetBean bean = new InviteCodeGetBean();
                    bean.code = response.code;
                    bean.msg = response.msg;
                    bean.data = response.data;
                    EventBus.getDefault().post(new BaseDataEvent(taskId, "A00000".equals(response.code) ? 0 : 1, bean));
                },
                error -> EventBus.getDefault().post(new BaseDataEvent(taskId, -1, null)));
    }
}
