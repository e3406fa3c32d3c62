/*
 * Retrofit endpoints, each returning an RxJava Observable, for fetching upload tokens and posting
 * images. The two token calls take free-form query maps and return QichuanTokenEntity. The two
 * upload calls both POST to /common_upload with access_token as a query parameter and the file in
 * the request body. They differ in whether the other query parameters come as a map or as a single
 * file_type.
 */
package com.iqiyi.upload.network.api;

import android.support.annotation.Keep;

import com.iqiyi.upload.entity.QichuanTokenEntity;
import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.RxHost;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@RxHost(provider = ApiHostUrls.class, messageCode = 5)
@Keep
public interface UploadApi {
    @GET("/api/news/v1/qichuan/token")
    Observable<QichuanTokenEntity> requestToken(@QueryMap Map<String, String> queryMap);

    @POST("/common_upload")
    Observable<UploadImageEntity> uploadImage(@QueryMap Map<String, String> uploadImageQueryMap, @Query("access_token") String accessToken, @Body RequestBody body);

    @GET("/api/news/v1/authenticate/getToken")
    Observable<QichuanTokenEntity> requestWriterApplyToken(@QueryMap Map<String, String> queryMap);

    @POST("/common_upload")
    Observable<UploadImageEntity> writerApplyuploadImage(@Query("file_type") String fileType, @Query("access_token") String accessToken, @Body RequestBody body);

}
