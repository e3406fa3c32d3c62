/*
 * Declares one upload endpoint that posts a prepared request body to /common_upload.
 */
package com.iqiyi.comment.net;

import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.wow.ApiHostUrls;
import io.reactivex.Observable;
import com.iqiyi.wow.RxHost;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@RxHost(
        provider = ApiHostUrls.class,
        messageCode = 5,
        port = 4
)
public interface UploadApi {

        /**
         * Each entry of appEntity becomes its own query parameter next to access_token. The
         * RequestBody is sent unchanged as the payload, so the caller sets its media type.
         */
        @POST("/common_upload")
        Observable<UploadImageEntity> uploadImage(@QueryMap Map<String, String> appEntity, @Query("access_token") String access_token, @Body RequestBody uploadImageBody);
}
