package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.CircleDetailEvent;
import com.iqiyi.wow.DiscoverEvent;
import com.iqiyi.wow.FeedsListEvent;
import com.iqiyi.wow.FeedsUpdateEvent;
import com.iqiyi.wow.FetchFeedEvent;
import com.iqiyi.wow.HeroRankBottomEvent;
import com.iqiyi.wow.HeroRankList;
import com.iqiyi.wow.JsonFlagEvent;
import com.iqiyi.wow.JsonMessageEvent;
import com.iqiyi.wow.PersonHistoryEvent;
import com.iqiyi.wow.ProductBeanEvent;
import com.iqiyi.wow.ProfileEvent;
import com.iqiyi.wow.RxHost;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 首页推荐: a page of feed cards; action 1 asks for fresh recommendations, 2 for more of them.
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface FeedApi {

    @GET("/atlasapi/feed/list")
    Observable<ApiResult<FetchFeedEvent>> fetchFeeds(@Query("action") int action);

    @GET("/atlasapi/feed/list")
    Observable<ApiResult<FeedsListEvent>> getRxFeedList(@Query("page") int page, @Query("action") int action);

    /** Likes a feed; the answer's data says whether it changed anything (changed) and the feed's likeCount. */
    @POST("/atlasapi/feed/like")
    Observable<ApiResult<FeedsUpdateEvent>> likeFeed(@Query("newsId") long newsId, @Query("uploaderId") long uploaderId);

    @POST("/atlasapi/feed/unlike")
    Observable<ApiResult<FeedsUpdateEvent>> unlikeFeed(@Query("newsId") long newsId);

    /** Stores (collects) a feed; it shows in the viewer's collection. */
    @POST("/atlasapi/feed/store")
    Observable<ApiResult<JsonFlagEvent>> storeFeed(@Query("newsId") long newsId, @Query("uploaderId") long uploaderId);

    @POST("/atlasapi/feed/unstore")
    Observable<ApiResult<JsonFlagEvent>> unstoreFeed(@Query("newsId") long newsId);

    /** Reports a feed for review. */
    @POST("/atlasapi/feed/report")
    Observable<ApiResult<JsonMessageEvent>> reportFeed(@Query("newsId") long newsId);

    /** Not interested: the feed is left out of the viewer's later recommendations. */
    @POST("/atlasapi/feed/dislike")
    Observable<ApiResult<JsonMessageEvent>> dislikeFeed(@Query("newsId") long newsId);

    /** 发现页: the banners (on page 1) and a page of circles, each with a few of its videos. */
    @GET("/atlasapi/discover/list")
    Observable<ApiResult<DiscoverEvent>> getRxDiscover(@Query("page") int page, @Query("pageSize") int pageSize);

    // 圈子: a circle's details, the user's circles, a circle's feed, its hero ranks, joining and leaving

    @GET("/atlasapi/circle/detail")
    Observable<ApiResult<CircleDetailEvent>> getRxCircleDetail(@Query("circleId") String circleId);

    @GET("/atlasapi/circle/history")
    Observable<ApiResult<PersonHistoryEvent>> getRxCirclePersonHistory(@Query("circleId") String circleId);

    @GET("/atlasapi/circle/feeds")
    Observable<ApiResult<FetchFeedEvent>> getRxCircleFollowFeed(@Query("circleId") String circleId, @Query("page") int page,
                                                              @QueryMap Map<String, String> query);

    @GET("/atlasapi/circle/rank")
    Observable<ApiResult<HeroRankList>> getRxCircleHeroRankList(@Query("circleId") String circleId);

    @GET("/atlasapi/circle/rankbottom")
    Observable<ApiResult<HeroRankBottomEvent>> getRxCircleHeroRankBottom(@Query("rankId") String rankId,
                                                                       @Query("circleId") String circleId);

    @POST("/atlasapi/circle/subscribe")
    Observable<ApiResult<JsonMessageEvent>> postRxCircleSub(@Query("circleId") String circleId);

    @POST("/atlasapi/circle/unsubscribe")
    Observable<ApiResult<JsonMessageEvent>> postRxCircleUnSub(@Query("circleId") String circleId);

    // 屏蔽: the user no longer wants a feed, or anything from an uploader

    @POST("/atlasapi/shield/user")
    Observable<ApiResult<JsonMessageEvent>> postRxShieldUser(@Query("uploaderId") long uploaderId, @Query("newsId") long newsId);

    @POST("/atlasapi/shield/feed")
    Observable<ApiResult<JsonMessageEvent>> postRxShieldFeed(@Query("newsId") long newsId);

    // 个人主页: a user's head and tabs, the videos the user published (after a cursor) and the user's collection

    @GET("/atlasapi/user/profile")
    Observable<Response<ProfileEvent>> getRxProfileEntity(@Query("uid") String uid);

    @GET("/atlasapi/user/works")
    Observable<ApiResult<ProductBeanEvent>> getRxWorkEntity(@Query("uid") String uid, @Query("cursor") long cursor,
                                                           @Query("pageSize") int pageSize, @Query("dataType") int dataType);

    @GET("/atlasapi/user/collection")
    Observable<ApiResult<ProductBeanEvent>> getRxCollectionEntity(@Query("uid") String uid, @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);
}
