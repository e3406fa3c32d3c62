/*
 * Declares the Retrofit endpoints for comments: publishing, replying, reporting, deleting,
 * listing, liking and fetching an upload token. Each method returns an RxJava Observable of the
 * parsed response. Methods marked FormUrlEncoded send their Field values as a form body, and the
 * others put their values in the URL query string.
 */
package com.iqiyi.comment.net;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.CommentDataEvent;
import com.iqiyi.wow.CommentDeleteAckEvent;
import com.iqiyi.wow.CommentDeleteEvent;
import com.iqiyi.wow.CommentGetReplyEvent;
import com.iqiyi.wow.CommentLikeEvent;
import com.iqiyi.wow.CommentPublishEvent;
import com.iqiyi.wow.CommentRemoveLikeEvent;
import com.iqiyi.wow.CommentReplyEvent;
import io.reactivex.Observable;
import com.iqiyi.wow.ReportEvent;
import com.iqiyi.wow.RxHost;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@RxHost(
    provider = ApiHostUrls.class,
    messageCode = 2
)
public interface CommentApi {

        /**
         * Form-encoded publish that carries no image list.
         */
        @FormUrlEncoded
        @POST("/wowapi/multiapi/comment/publish")
        Observable<ApiResult<CommentPublishEvent>> publish(@Field("authcookie") String authCookie
            , @Field("qitanid_res_type") String res_type
            , @Field("qitanid") String feedId
            , @Field("sourceId") String sourceId
            , @Field("headLineId") String headLineId
            , @Field("headLineTitle") String headLineTitle
            , @Field("text") String text
            , @Field("appid") int appid
            , @Field("author") long author
        );

        /**
         * Uses the same path as publish, but every value travels in the query string. The image
         * entries are serialized into the request body by the configured converter, so even long
         * comment text ends up in the URL.
         */
        @POST("/wowapi/multiapi/comment/publish")
        Observable<ApiResult<CommentPublishEvent>> publishObserver(@Query("authcookie") String authCookie
            , @Query("qitanid_res_type") String res_type
            , @Query("qitanid") String feedId
            , @Query("sourceId") String sourceId
            , @Query("headLineId") String headLineId
            , @Query("headLineTitle") String headLineTitle
            , @Query("text") String text
            , @Query("appid") int appid
            , @Query("author") long author
            , @Body ArrayList<CommentImageUploadEntity> publishBodyPojo
        );


        /**
         * Form-encoded reply without images. The business-type key is sent exactly as spelled
         * here.
         */
        @FormUrlEncoded
        @POST("/wowapi/multiapi/comment/reply")
        Observable<ApiResult<CommentReplyEvent>> reply(@Field("authcookie") String authCookie
            , @Field("contentid") String feedId
            , @Field("replyid") String replyId
            , @Field("text") String text
            , @Field("bussiness_type") String businessType
            , @Field("headLineId") String headLineId
            , @Field("headLineName") String headLineName
            , @Field("appid") int appid
            , @Field("sourceId") String sourceId
        );


        /**
         * Reporting uses GET, so the reason code, content id and reporter details all go in the
         * query string.
         */
        @GET("/wowapi/multiapi/comment/report_comment")
        Observable<ApiResult<ReportEvent>> reportComment(@Query("authcookie") String authCookie
            , @Query("reportReason") int reportReason
            , @Query("contentid") String contentId
            , @Query("reportNickName") String reportNickName
            , @Query("reportUid") String reportUid
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * Image-capable counterpart of reply, with the values in the query and the image list as
         * the body.
         */
        @POST("/wowapi/multiapi/comment/reply")
        Observable<ApiResult<CommentReplyEvent>> replyObserve(@Query("authcookie") String authCookie
            , @Query("contentid") String feedId
            , @Query("replyid") String replyId
            , @Query("text") String text
            , @Query("bussiness_type") String businessType
            , @Query("headLineId") String headLineId
            , @Query("headLineName") String headLineName
            , @Query("appid") int appid
            , @Query("sourceId") String sourceId
            , @Body ArrayList<CommentImageUploadEntity> publishBodyPojo
        );

        /**
         * Deletes a top-level comment by content id, sent in a form body.
         */
        @FormUrlEncoded
        @POST("/wowapi/multiapi/comment/delete")
        Observable<ApiResult<CommentDeleteEvent>> deleteComment(@Field("authcookie") String authCookie
            , @Field("appid") int appid
            , @Field("contentid") String contentId
            , @Field("qitanid_res_type") String res_type
        );

        /**
         * The feed id goes out as a number under the key qitanId, with a capital I, while the
         * write endpoints use lower-case qitanid. The timestamp and the target ids are sent as
         * strings.
         */
        @GET("/wowapi/v1/commentList")
        Observable<ApiResult<CommentDataEvent>> getRxCommentList(@Query("qitanId") long feedId
            , @Query("pageNum") int page
            , @Query("pageSize") int pageSize
            , @Query("hot") boolean hot
            , @Query("hotSize") int hotSize
            , @Query("newsId") long newsId
            , @Query("includeVoteOption") int includeVoteOption
            , @Query("channel") String channel
            , @Query("timestamp") String timestamp
            , @Query("qypid") String qypid
            , @Query("targetCommentId") String targetCommentId
            , @Query("targetReplyId") String targetReplyId
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * Mixes styles: authcookie, appid and id go in the form body, but res_type is added to the
         * URL query string.
         */
        @FormUrlEncoded
        @POST("/wowapi/multiapi/comment/delete_reply")
        Observable<ApiResult<CommentDeleteAckEvent>> deleteReply(@Field("authcookie") String authCookie
            , @Field("appid") int appid
            , @Field("id") String replyId
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * Paging here uses the keys page and page_size, not the pageNum and pageSize of
         * commentList.
         */
        @GET("/wowapi/v1/replyList")
        Observable<ApiResult<CommentGetReplyEvent>> getReplies(@Query("contentid") String contentId
            , @Query("uid") String uid
            , @Query("page") int page
            , @Query("page_size") int pageSize
            , @Query("sort") String sort
            , @Query("need_comment") boolean need_comment
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * POST without a body, with every value as a query parameter. Here appid is a String, not
         * the int used by publish and reply.
         */
        @POST("/wowapi/multiapi/comment/like")
        Observable<ApiResult<CommentLikeEvent>> like(@Query("authcookie") String authCookie
            , @Query("contentid") String replyId
            , @Query("appid") String appId
            , @Query("sourceId") String sourceId
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * Takes the same parameters as like, but sourceId comes before appId in the signature, so
         * callers must not reuse like's argument order.
         */
        @POST("/wowapi/multiapi/comment/remove_like")
        Observable<ApiResult<CommentRemoveLikeEvent>> removeLike(@Query("authcookie") String authCookie
            , @Query("contentid") String replyId
            , @Query("sourceId") String sourceId
            , @Query("appid") String appId
            , @Query("qitanid_res_type") String res_type
        );

        /**
         * Takes no parameters and returns the token wrapper directly, without the ApiResult
         * envelope the other methods use.
         */
        @GET("/wowapi/v1/qichuan/token")
        Observable<QichuanTokenV2EntityWrapper> getRxQichuanToken();
}
