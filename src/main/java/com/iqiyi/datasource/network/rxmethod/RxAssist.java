/*
 * assist and cancelAssist each get an AssistApi proxy from ApiFactory and pass its call to post.
 * post runs the call on the io scheduler and puts exactly one AssistEvent on the default EventBus,
 * holding the answer, or null data when the call fails.
 */
package com.iqiyi.datasource.network.rxmethod;

import com.iqiyi.datasource.event.AssistEvent;
import com.iqiyi.datasource.model.AssistResult;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.AssistApi;
import com.iqiyi.lib.network.base.entity.BaseResponse;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Assists a video (打call) or takes the assist back, and posts the answer as an {@link AssistEvent}.
 */
public class RxAssist {

    public static void assist(int taskId, String targetId, String authorId, boolean showToast) {
        post(taskId, targetId, showToast, ApiFactory.create(AssistApi.class).assistDo(targetId, authorId));
    }

    /**
     * An undo always passes false for showToast.
     */
    public static void cancelAssist(int taskId, String targetId, String authorId) {
        post(taskId, targetId, false, ApiFactory.create(AssistApi.class).assistUndo(targetId, authorId));
    }

    private static void post(final int taskId, final String feedId, final boolean showToast,
                             Observable<BaseResponse<AssistResult>> request) {
        // Both callbacks are given, so a failure reaches the bus as an event rather than RxJava's
        // global error handler. The post happens on an io thread, so subscribers that touch views
        // must move to the main thread.
        request.subscribeOn(Schedulers.io()).subscribe(
                response -> EventBus.getDefault().post(new AssistEvent(taskId, feedId, showToast, response)),
                error -> EventBus.getDefault().post(new AssistEvent(taskId, feedId, showToast, null)));
    }
}
