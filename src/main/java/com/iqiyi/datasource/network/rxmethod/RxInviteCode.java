package com.iqiyi.datasource.network.rxmethod;

import com.iqiyi.datasource.event.InviteVerifyStateEvent;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InviteCodeApi;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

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
}
