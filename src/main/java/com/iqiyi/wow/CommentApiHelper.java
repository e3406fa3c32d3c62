/*
 * Issues the comment network requests: each method gets the CommentApi service from NetworkApi,
 * adds clientId as a string, and subscribes a subscriber that tags the answer with the caller's
 * taskId, so nothing is returned to the caller. Publishing or replying with an image runs a
 * three-step chain: fetch an upload token, upload the image, then send the comment with the
 * uploaded image's data. Publishing and replying also report a user action right after
 * subscribing.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanTokenV2Entity;
import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.comment.net.CommentApi;
import com.iqiyi.comment.net.CommentImageUploadEntity;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import venus.ImageItemEntity;
import venus.comment.CommentsEntity;

public class CommentApiHelper {

	/**
	 * Sent as the client parameter of every CommentApi call in this class, always as its decimal
	 * string.
	 */
	static int clientId = 30;

	/**
	 * Unix time in whole seconds as text; for example, 12345678 ms divides to 12345 and gives
	 * "12345".
	 */
	public static String currentTimestamp() {
		return Long.toString(System.currentTimeMillis() / 1000);
	}

	/**
	 * Wraps one uploaded image as a single-element list in the form the publish and reply calls
	 * take; width and height come from the response data, which the upload step fills in from the
	 * compressed file.
	 */
	public static ArrayList<CommentImageUploadEntity> toImageList(UploadImageEntity uploadImageEntity) {
		ArrayList<CommentImageUploadEntity> images = new ArrayList<>();
		CommentImageUploadEntity image = new CommentImageUploadEntity();
		image.picId = uploadImageEntity.data.file_id;
		image.panURL = uploadImageEntity.data.share_url;
		image.swift = uploadImageEntity.data.file_path;
		image.innerURL = uploadImageEntity.data.httpInnerUrl;
		image.oHeight = uploadImageEntity.data.height;
		image.oWidth = uploadImageEntity.data.width;
		images.add(image);
		return images;
	}

	/**
	 * The subscriber gets no parent comment and false for its reply flag; position is stored as
	 * its index, which onCompleted writes into the delete event's code field.
	 */
	public static void deleteReply2(int position, int taskId, int parentId, String id) {
		NetworkApi.asyncServiceOf(CommentApi.class).deleteReply(PassportUtil.getAuthcookie(), parentId, id, "" + clientId)
				.subscribe(new CommentResultSubscriber(taskId, null,position, false));
	}

	public static void reportComment2(int taskId, int commentId, String replyId, String detail, String reportReason) {
		// The answer is never read, because the request is subscribed with no observer.
		NetworkApi.asyncServiceOf(CommentApi.class)
				.reportComment(PassportUtil.getAuthcookie(), commentId, replyId, detail, reportReason, "" + clientId).subscribe();
	}

	public static void loadCommentList(int taskId, long entityId, int page, int size, boolean asc, int sortby, long
			startTime, int testCount, String
			userToken, String
			pingbackParam, String pingbackE) {
		// The request time goes in seconds from currentTimestamp, together with a fixed literal
		// parameter and the two pingback values.
		NetworkApi.asyncServiceOf(CommentApi.class)
				.getRxCommentList(entityId, page, size, asc, sortby, startTime, testCount,
						userToken, currentTimestamp(), "02023221010000000000", pingbackParam, pingbackE, "" + clientId)
				.subscribe(new BaseEventSubscriber(taskId));
	}

	public static void publishComment(int taskId, long entityId, long authorId,
									  long replyTo, String username, String replyContent, int type,
									  long parentCommentId){

		NetworkApi.asyncServiceOf(CommentApi.class)
				.publish(PassportUtil.getAuthcookie(),  "" + clientId, "" + entityId, "" + authorId, "" + replyTo,
					username, replyContent, type, parentCommentId).subscribe(new BaseEventSubscriber(taskId));

		// Runs after subscribe returns and does not look at the publish result.
		UserLevelRequests.reportUserActionWithValue(PassportUtil.getUserId(), 4, parentCommentId);
	}

	public static void publishCommentWithImage(final int taskId, final long entityId, final long authorId,
											   final long replyTo, final String username, final String replyContent,
											   final int type,
											   final long parentCommentId,
											   final ImageItemEntity imageItemEntity){

		// Each stage replaces the stream, and an unsuccessful token or upload becomes an error, so
		// the comment is published only after both succeed.
		QichuanTokenProvider.getQichuanToken()
				.flatMap(new Function<QichuanTokenV2EntityWrapper, Observable<UploadImageEntity>>() {
					@Override public Observable<UploadImageEntity> apply(QichuanTokenV2EntityWrapper entity) throws Exception {
						if (entity._success()) {
							// The upload uses the image token from the wrapper and no progress
							// listener.
							return ImageUploadHelper.uploadImage2(imageItemEntity, entity.data.image, null);
						}
						return Observable.error(new Exception("Get Token Failed"));
					}
				}).flatMap(new Function<UploadImageEntity, Observable<ApiResult<CommentPublishEvent>>>() {
			@Override public Observable<ApiResult<CommentPublishEvent>> apply(UploadImageEntity entity) throws Exception {
				// A null or failed upload response ends the chain with an error instead of
				// publishing the comment without its image.
				if (entity != null && entity.isSuccess()) {
					return NetworkApi.asyncServiceOf(CommentApi.class)
							.publishObserver(PassportUtil.getAuthcookie(), "" + clientId, "" + entityId, "" + authorId,
									"" + replyTo, username, replyContent, type, parentCommentId, toImageList(entity));
				}
				return Observable.error(new Exception("UploadImage Failed"));
			}
		})
				.subscribeOn(Schedulers.io()).subscribe(new BaseEventSubscriber(taskId));

		// Reported as soon as the chain is started, not when it completes, because subscribeOn
		// moves the work to the io scheduler.
		UserLevelRequests.reportUserActionWithValue(PassportUtil.getUserId(), 4, parentCommentId);
	}

	public static void loadReplies(int taskId, String entityId, String commentId, int page,
								   int size, boolean asc, CommentsEntity comment, int position, boolean hasMore){
		// Replies are sorted by "add_time", ascending or descending as asc says.
		NetworkApi.asyncServiceOf(CommentApi.class)
				.getReplies(entityId, commentId, page, size, "add_time", asc, "" + clientId)
				.subscribe(new CommentResultSubscriber(taskId, comment, position, hasMore));
	}

	public static void likeComment(int taskId, String entityId, String userId, int commentId,
								   String replyId){
		NetworkApi.asyncServiceOf(CommentApi.class).like( entityId, userId, "" + commentId,
				replyId, "" + clientId).subscribe(new BaseEventSubscriber(taskId));
	}

	public static void unlikeComment(int taskId, String entityId, String userId, String commentId,
									 int replyId){
		NetworkApi.asyncServiceOf(CommentApi.class)
				.removeLike(entityId, userId, commentId, "" + replyId, "" + clientId).subscribe(new BaseEventSubscriber(taskId));
	}

	public static void replyComment(int taskId, String entityId, String authorId,
									String replyId, String replycontent,String tvId, int type,
									String replyContent){
		NetworkApi.asyncServiceOf(CommentApi.class).reply(PassportUtil.getAuthcookie(), entityId, "" + authorId,
				"" + replyId,  "" + clientId, tvId, replycontent, type, replyContent).subscribe(new
				BaseEventSubscriber(taskId));
		// Reports a user action right after the reply is subscribed, whatever the reply's outcome.
		UserLevelRequests.reportUserAction2(PassportUtil.getUserId(), 5);
	}

	public static void replyCommentWithImage(final int taskId, final String entityId, final String authorId,
											 final String replyId, final String replycontent,final String tvId,
											 final int type, final ImageItemEntity imageItemEntity,
											 final String replyContent){

		QichuanTokenProvider.getQichuanToken()
				.flatMap(new Function<QichuanTokenV2EntityWrapper, ObservableSource<UploadImageEntity>>() {
					@Override
					public ObservableSource<UploadImageEntity> apply(QichuanTokenV2EntityWrapper entity) throws Exception {
						// A failed token gives an error with no message, unlike in the publish
						// chain.
						return (entity._success()) ? ImageUploadHelper.uploadImage2(imageItemEntity, entity.data.image, null) : Observable.error(new
								Exception());
					}
				})
				.flatMap(new Function<UploadImageEntity, Observable<ApiResult<CommentReplyEvent>>>() {
					@Override public Observable<ApiResult<CommentReplyEvent>> apply(UploadImageEntity entity) throws Exception {
						if (entity != null && entity.isSuccess()){
							return NetworkApi.asyncServiceOf(CommentApi.class)
									.replyObserve(PassportUtil.getAuthcookie(), entityId, authorId,
											replyId,  "" + clientId, tvId, replycontent, type, replyContent, toImageList(entity));
						}
						return Observable.error(new Exception("UploadImage Failed"));
					}
				}).subscribeOn(Schedulers.io()).subscribe(new BaseEventSubscriber(taskId));

		UserLevelRequests.reportUserAction2(PassportUtil.getUserId(), 5);
	}

	public static void deleteComment2(int position, int taskId, int commentId, String replyId){
		// The four-argument subscriber constructor routes position into the event's code, replyId
		// into its message and commentId into its position field.
		NetworkApi.asyncServiceOf(CommentApi.class).deleteComment(PassportUtil.getAuthcookie(), commentId, replyId,
				"" + clientId).subscribe(new CommentResultSubscriber(taskId, position, replyId, commentId));
	}
}
