/*
 * Sends circle requests through FeedApi and attaches the caller's context to each response. Each
 * method gets an async FeedApi service from NetworkApi, calls one Rx endpoint and subscribes
 * either a BaseEventSubscriber subclass or a CircleSubscribeCallback. The detail, follow-feed and
 * rank subscribers pass every onNext emission into setResult. After the superclass has handled the
 * result, they write request context onto the response body: list position, circle id, rank id, or
 * the load flag and task id.
 */
package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedsInfo;

public class CircleRequests {
    /**
     * The position is written onto the CircleDetailEvent body only after super.setResult returns.
     * It is written only when the response, its inner response and its body are all non-null;
     * otherwise the body is left unchanged.
     */
    public static void fetchCircleDetail(final int position, final String circleId) {
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCircleDetail(circleId)
                .subscribe(new BaseEventSubscriber() {
                    @Override
                    public void setResult(ApiResult response) {
                        super.setResult(response);
                        if (response != null && response.getResponse() != null && response.getResponse().body() != null) {
                            ((CircleDetailEvent) (response.getResponse().body())).position = position;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission is cast to ApiResult and sent through setResult, so the
                        // tagging above runs once per emitted item.
                        setResult((ApiResult) o);
                    }
                });
    }

    /**
     * The task id goes to the subscriber's constructor, and consumed is added later through the
     * applyTaskId hook. An exception from the cast, or a null event, is caught and ignored, which
     * leaves the flag unset.
     */
    public static void fetchCirclePersonHistory(int taskId, String circleId, final boolean consumed) {
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCirclePersonHistory(circleId)
                .subscribe(new BaseEventSubscriber<ApiResult<PersonHistoryEvent>>(taskId) {
                    @Override
                    public void applyTaskId(BaseEvent event) {
                        super.applyTaskId(event);
                        try {
                            ((PersonHistoryEvent) event).consumed = consumed;
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * A null queryMap becomes an empty HashMap, so the endpoint always receives a map. The
     * callback is optional; when it is given, it receives the card list of each response that has
     * a non-null body.
     */
    public static void fetchCircleFollowFeed(final int requestTaskId, final String circleId, final boolean loaded, int page, Map queryMap, final FeedsCallback callback) {
        if (queryMap == null) {
            queryMap = new HashMap();
        }
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCircleFollowFeed(circleId, page, queryMap)
                .subscribe(new BaseEventSubscriber() {
                    @Override
                    public void setResult(ApiResult response) {
                        // requestTaskId is stored on the subscriber before super.setResult runs,
                        // so anything the superclass reads from taskId during that call already
                        // holds this request's id. The same id is also copied onto the body below.
                        taskId = requestTaskId;
                        super.setResult(response);
                        if (response != null && response.getResponse() != null && response.getResponse().body() != null) {
                            ((FetchFeedEvent) (response.getResponse().body())).loaded = loaded;
                            ((FetchFeedEvent) (response.getResponse().body())).taskId = requestTaskId;
                            if (callback != null) {
                                // The list from getCards is handed to the callback unchanged.
                                List<? extends FeedsInfo> feeds = ((FetchFeedEvent) (response.getResponse().body())).getCards();
                                callback.onFeedsLoaded(feeds);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        setResult((ApiResult) o);
                    }
                });
    }

    /**
     * After super.setResult, the requested circleId is written onto the HeroRankList body, which
     * records which circle the ranking belongs to.
     */
    public static void fetchCircleHeroRankList(final String circleId) {
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCircleHeroRankList(circleId)
                .subscribe(new BaseEventSubscriber() {
                    @Override
                    public void setResult(ApiResult response) {
                        super.setResult(response);
                        if (response != null && response.getResponse() != null && response.getResponse().body() != null) {
                            ((HeroRankList) (response.getResponse().body())).circleId = circleId;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        setResult((ApiResult) o);
                    }
                });
    }

    /**
     * This follows the same pattern as the hero rank list, but only rankId is written onto the
     * HeroRankBottomEvent body; circleId is used only in the request.
     */
    public static void fetchCircleHeroRankBottom(final String rankId, final String circleId) {
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCircleHeroRankBottom(rankId, circleId)
                .subscribe(new BaseEventSubscriber() {
                    @Override
                    public void setResult(ApiResult response) {
                        super.setResult(response);
                        if (response != null && response.getResponse() != null && response.getResponse().body() != null) {
                            ((HeroRankBottomEvent) (response.getResponse().body())).rankId = rankId;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        setResult((ApiResult) o);
                    }
                });
    }

    /**
     * Posts a subscription and passes the result to CircleSubscribeCallback with true and the
     * circle id; unsubscribeCircle does the same with false.
     */
    public static void subscribeCircle(int requestId, String circleId) {
        NetworkApi.asyncServiceOf(FeedApi.class).postRxCircleSub(circleId)
                .subscribe(new CircleSubscribeCallback(true, circleId));
    }

    public static void unsubscribeCircle(int requestId, String circleId) {
        NetworkApi.asyncServiceOf(FeedApi.class).postRxCircleUnSub(circleId)
                .subscribe(new CircleSubscribeCallback(false, circleId));
    }

    /**
     * Called by fetchCircleFollowFeed with the card list of a follow-feed response, and only when
     * that response body is non-null.
     */
    public interface FeedsCallback {
        void onFeedsLoaded(List<? extends FeedsInfo> feeds);
    }
}
