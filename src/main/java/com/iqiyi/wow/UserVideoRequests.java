/*
 * Issues requests about a user's uploaded videos. Deletion subscribes at once; the paged video and
 * draft lists are handed to PingbackHelper.sendEvent under the caller's task id.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.network.api.UserVideoPublishApi;

import io.reactivex.schedulers.Schedulers;

public class UserVideoRequests {
    //删除用户视频
    public static void deleteVideo(final int taskId, final String qcId, final long showId) {

        NetworkApi.asyncServiceOf(UserVideoPublishApi.class)
                .deleteUserVideo(qcId, String.valueOf(showId))
                .subscribe(new DeleteVideoSubscriber(taskId, qcId, showId));
    }

    /**
     * The API is built against ApiHostConfig's current apiHost, so the debug_env preference is
     * reread on every call. isOauth is stored as the event's success flag.
     */
    public static void loadVideoList(final int taskId, boolean isOauth, long lastId, int size) {
        final VideoListEvent videoListEvent = new VideoListEvent();
        videoListEvent.success = isOauth;
        videoListEvent.taskId = taskId;
        PingbackHelper.sendEvent(taskId, videoListEvent,
                PingbackHelper.newInstanceOf(ApiHostConfig.getConfig().apiHost, UserVideoPublishApi.class)
                        .getUserVideoList(lastId, size, PingbackHelper.newParams())
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        );
    }

    /**
     * Same as loadVideoList, except that isOauth is stored in isRefresh and activeCard is passed
     * through to the draft request.
     */
    public static void loadDraftList(final int taskId, boolean isOauth, long lastId, int size, String activeCard) {
        final DraftListEvent draftListEvent = new DraftListEvent();
        draftListEvent.isRefresh = isOauth;
        draftListEvent.taskId = taskId;
        PingbackHelper.sendEvent(taskId, draftListEvent,
                PingbackHelper.newInstanceOf(ApiHostConfig.getConfig().apiHost, UserVideoPublishApi.class)
                        .getUserVideoDraftList(activeCard, lastId, size, PingbackHelper.newParams())
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        );
    }

}
