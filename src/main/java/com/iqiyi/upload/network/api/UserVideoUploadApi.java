/*
 * Retrofit endpoints for sending video files either in chunks or in one request. startUpload
 * returns the upload URL and file id that splitUpload needs for each chunk and finishUpload needs
 * to close the file. singleUpload posts the whole file to /common_upload instead.
 */
package com.iqiyi.upload.network.api;

import android.support.annotation.Keep;

import com.iqiyi.upload.entity.QichuanSingleUploadEntityWrapper;
import com.iqiyi.upload.entity.QichuanSplitUploadEntity;
import com.iqiyi.upload.entity.QichuanUploadRequestEntity;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.RxHost;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import venus.BaseDataBean;

@RxHost(provider = ApiHostUrls.class, messageCode = 5)
@Keep
public interface UserVideoUploadApi {
    @POST("/split_upload_request")
    Observable<QichuanUploadRequestEntity> startUpload(@Query("access_token") String accessToken, @Query("file_type") String fileType, @Query("file_size") long fileSize, @Query("yunpan_share_type") String yunpanShareType, @Query("yunpan_business_type") String yunpanBusinessType);

    @POST
    Observable<QichuanSplitUploadEntity> splitUpload(@Url String uploadUrl, @Header("file_id") String file_id, @Header("range") String range, @Header("range_md5") String rangeMD5, @Body RequestBody requestBody);

    /**
     * Returns the plain BaseDataBean envelope with no typed data.
     */
    @POST("/split_upload_finish")
    Observable<BaseDataBean> finishUpload(@Query("file_id") String file_id);

    /**
     * Sends the file's MD5 and the share, business and file types as query parameters alongside
     * the token.
     */
    @POST("/common_upload")
    Observable<QichuanSingleUploadEntityWrapper> singleUpload(@Query("access_token") String accessToken, @Query("file_md5") String fileMD5,
                                                              @Query("share_type") String share_type, @Query("business_type") String business_type, @Query("file_type") String file_type, @Body RequestBody requestBody);

}
