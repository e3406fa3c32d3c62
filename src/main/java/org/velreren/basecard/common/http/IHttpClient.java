/*
 * Declares the request operations a card page uses to fetch a URL or send a request body. Each one
 * takes the result class and a PageRequestCallback typed to match, and some also take a custom
 * response converter and a forceNetwork int. Each request method returns void and delivers its
 * result only through that callback.
 */
package org.velreren.basecard.common.http;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.entity.BaseBody;

public interface IHttpClient {

    <T> void requestUrl(final String url,
                        final int reqType, final Class<T> clz,
                        final PageRequestCallback<T> callback);

    <T> void requestClass(final String url, final Class<T> clz,
                          final PageRequestCallback<T> callback, int forceNetwork);

    <T> void requestUrlWithFlag(final String url, final int reqType, final Class<T> clz,
                                final PageRequestCallback<T> callback, int forceNetwork);

    <T> void requestForClass(final Context mContext, final String url, final Class<T> clz,
                               final PageRequestCallback<T> callback, int forceNetwork);

    <T> void requestWithConvert(final Context mContext, final String url, final int reqType,
                                final Class<T> clz,
                                final PageRequestCallback<T> callback,
                                final IResponseConvert<T> convert, int forceNetwork);

    <T> void requestWithConverter(final Context mContext, final String url, final Class<T> clz,
                                  final PageRequestCallback<T> callback,
                                  final IResponseConvert<T> convert);

    <T> void requestBody(final Context mContext, final int method, final BaseBody<T> body,
                         @CacheMode int cacheMode, long timeOut,
                         final String url, final Class<T> clz,
                         final PageRequestCallback<T> callback,
                         final IResponseConvert<T> convert, int forceNetwork);

    /**
     * The only member that hands its result back as a return value instead of through a callback.
     */
    String loadString(Context context, String url, int forceNetwork);

    /**
     * ReqType, CacheMode and ReqFlag all use source retention, so they mark int parameters such as
     * cacheMode for compile-time checks only and carry no values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ReqType{}

    @Retention(RetentionPolicy.SOURCE)
    @interface CacheMode{}

    @Retention(RetentionPolicy.SOURCE)
    @interface ReqFlag{}
}
