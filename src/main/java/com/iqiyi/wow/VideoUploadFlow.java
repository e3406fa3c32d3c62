/*
 * Runs one video upload as an RxJava chain: fetch a token, upload or reuse a cover image, upload
 * the video file, then publish the video with the collected ids, URLs and dimensions. Every stage
 * passes the same progress entity forward and mutates it. Status changes go through
 * VideoUploadManager as the chain advances: 2 at start, 4 before the file upload, 6 after it, then
 * 8 on success or 7 on any error. All stages run on the io scheduler, and the returned Disposable
 * is the only handle for stopping the chain.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.App;
import com.iqiyi.upload.entity.QichuanSingleUploadEntity;
import com.iqiyi.upload.entity.QichuanSingleUploadEntityWrapper;
import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.upload.entity.Tokens;
import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.upload.entity.UserVideoPublishBodyEntity;
import com.iqiyi.upload.entity.UserVideoPublishBodyExtraInfo;
import com.iqiyi.upload.entity.UserVideoPublishWrapperEntity;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.upload.network.api.UserVideoPublishApi;
import com.iqiyi.upload.rxmethod.RxVideoUpload;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VideoUploadFlow {

    /**
     * Builds the publish body from fields that earlier stages set, so it must run after both
     * uploads. Width and height come from the local file's metadata. If the file can't be read, or
     * a missing key makes parsing fail, the exception is swallowed and those fields keep their
     * defaults.
     */
    private static Observable<UserVideoPublishWrapperEntity> publishVideo(final UserVideoUploadProgressEntity entity) {
        UserVideoPublishBodyEntity body = new UserVideoPublishBodyEntity();
        body.videoQcId = entity.file_id;
        body.displayName = entity.displayName;
        body.duration = entity.duration / 1000;

        body.attributeInfo = new UserVideoPublishBodyExtraInfo(entity.extraData);
        body.ugcVideoPanUrl = entity.videoPanUrl;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(App.get(), Uri.fromFile(new File(entity.videoPath)));
            body.ugcVideoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            body.ugcVideoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
        } finally {
            releaseRetriever(mmr);
        }

        if (entity.uploadImageEntity != null) {
            //封面信息
            body.imageQcId = entity.uploadImageEntity.file_id;
            body.imagePanUrl = entity.uploadImageEntity.share_url;
            body.imageSwiftUrl = entity.uploadImageEntity.file_path;
            body.imageWidth = entity.uploadImageEntity.width;
            body.imageHeight = entity.uploadImageEntity.height;
        }

        UserVideoPublishApi publishApi = PingbackHelper.newInstanceOf(null, UserVideoPublishApi.class);

        return publishApi.publishUserVideo(PingbackHelper.newParams(), body)
                .map(new BooleanResultChecker(6, entity.file_id));
    }

    /**
     * Reuses an existing cover result, so a restored task that kept its cover skips the image
     * upload. Without a chosen cover it grabs a frame from the video; otherwise it uploads the
     * chosen image. The token's image field is passed where ImageUploader expects its auth cookie.
     */
    private static Observable<UserVideoUploadProgressEntity> uploadCoverImage(final UserVideoUploadProgressEntity entity, QichuanTokenV2EntityWrapper data) {
        if (entity == null) {
            return Observable.error(new IllegalArgumentException());
        }
        if (entity.uploadImageEntity != null) {
            return Observable.just(entity);
        }

        if (entity.cover == null) {
            return uploadFrameCover(entity, data); //视频封面
        }

        return ImageUploader.uploadImageItem(entity.cover, data.data.image, null)
                .map(new ResultCodeChecker(2))
                .map(new Function<UploadImageEntity, UserVideoUploadProgressEntity>() {
                    @Override
                    public UserVideoUploadProgressEntity apply(UploadImageEntity uploadImageEntity) {
                        // Stores the upload data on the entity so publishVideo can read the
                        // cover's file id, URLs and size.
                        entity.uploadImageEntity = uploadImageEntity.data;
                        return entity;
                    }
                });
    }

    /**
     * getFrameAtTime with no argument lets the platform pick the frame. Failures in setDataSource
     * are not caught here; they propagate to the calling flatMap, which turns them into a stream
     * error. A null frame makes uploadBitmap emit an error.
     */
    private static Observable<UserVideoUploadProgressEntity> uploadFrameCover(final UserVideoUploadProgressEntity entity, QichuanTokenV2EntityWrapper data) {
        if (entity == null || TextUtils.isEmpty(entity.videoPath))
        {
            return Observable.error(new NullPointerException());
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            mmr.setDataSource(App.get(), Uri.fromFile(new File(entity.videoPath)));
            frame = mmr.getFrameAtTime();
        } finally {
            // Released before the upload starts, since only the decoded bitmap is needed
            // afterwards.
            releaseRetriever(mmr);
        }
        return ImageUploader.uploadBitmap(frame, data.data.image, null)
                .map(new ResultCodeChecker(2))
                .map(new Function<UploadImageEntity, UserVideoUploadProgressEntity>() {
                    @Override
                    public UserVideoUploadProgressEntity apply(UploadImageEntity uploadImageEntity) {
                        entity.uploadImageEntity = uploadImageEntity.data;
                        return entity;
                    }
                });
    }

    /**
     * Any exception from release is ignored, so cleanup never replaces the caller's result or
     * error.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
        }
    }

    /**
     * Pushes status 4, uploads the file with the token's video credential and converts each
     * percentage to a byte position: a 20,000,000-byte file at 35 percent sets currentIndex to
     * 7,000,000. After VideoUploadChecker accepts the response, the returned file id and share URL
     * are stored and status 6 is pushed.
     */
    public static Observable<UserVideoUploadProgressEntity> uploadVideoFile(final UserVideoUploadProgressEntity entity, final QichuanTokenV2EntityWrapper data) {
        VideoUploadManager.getInstance().updateStatus(entity, 4);

        return RxVideoUpload.uploadVideo(entity.videoPath, data.data.video, new UploadProgressListener() {
            @Override
            public void onProgress(int progress) {
                entity.currentIndex = entity.fileSize * progress / 100;
                // Posts a holder on every progress tick, so subscribers see the updated
                // currentIndex.
                EventBusHelper.post(new UploadProgressHolder(entity));
            }
        }).map(new VideoUploadChecker(4))
                .flatMap(new Function<QichuanSingleUploadEntityWrapper, Observable<UserVideoUploadProgressEntity>>() {
                    @Override
                    public Observable<UserVideoUploadProgressEntity> apply(QichuanSingleUploadEntityWrapper videoUploadEntityWrapper) {
                        entity.file_id = videoUploadEntityWrapper.data.file_id;
                        entity.videoPanUrl = videoUploadEntityWrapper.data.share_url;
                        VideoUploadManager.getInstance().updateStatus(entity, 6);
                        return Observable.just(entity);
                    }
                });
    }


    /**
     * Pushes status 2 and logs a start event before anything subscribes.
     */
    public static Disposable startUpload(final UserVideoUploadProgressEntity entity) {

        // update status
        VideoUploadManager.getInstance().updateStatus(entity, 2);

        MobclickAgent.onEvent(App.get(), "videoUploadStart");

        // One-slot array that carries the token from the first flatMap to the video stage, because
        // the cover stage emits only the entity. The stages run in sequence, so it is always
        // written before it is read.
        final QichuanTokenV2EntityWrapper[] tokenData = new QichuanTokenV2EntityWrapper[1];
        return UploadTokenFetcher.requestUploadToken()
                .map(new TokenV2Checker(1))
                .flatMap(new Function<QichuanTokenV2EntityWrapper, ObservableSource<UserVideoUploadProgressEntity>>() {
                    @Override
                    public ObservableSource<UserVideoUploadProgressEntity> apply(QichuanTokenV2EntityWrapper data) {
                        tokenData[0] = data;
                        return uploadCoverImage(entity, data);
                    }
                })
                .flatMap(new Function<UserVideoUploadProgressEntity, ObservableSource<UserVideoUploadProgressEntity>>() {
                    @Override
                    public ObservableSource<UserVideoUploadProgressEntity> apply(UserVideoUploadProgressEntity uploadEntity) {
                        return uploadVideoFile(uploadEntity, tokenData[0]);
                    }
                })
                .flatMap(new Function<UserVideoUploadProgressEntity, Observable<UserVideoPublishWrapperEntity>>() {
                    @Override
                    public Observable<UserVideoPublishWrapperEntity> apply(UserVideoUploadProgressEntity uploadEntity) throws Exception {
                        return publishVideo(uploadEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<UserVideoPublishWrapperEntity>() {
                    @Override
                    public void accept(UserVideoPublishWrapperEntity result) throws Exception {
                        // Status 8 makes VideoUploadManager delete the stored task and clear its
                        // disposable.
                        VideoUploadManager.getInstance().updateStatus(entity, 8);
                    }
                }, new Consumer<Throwable>() {
                    // Status 7 clears the manager's disposable and posts a failure result event
                    // before the error is reported.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // mark task failed
                        VideoUploadManager.getInstance().updateStatus(entity, 7);
                        //通用错误处理
                        UploadErrorReporter.reportUploadFailure(throwable, entity);
                    }
                });
    }

}
