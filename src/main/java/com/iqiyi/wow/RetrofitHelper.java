/*
 * Builds a shared Retrofit instance with one Gson converter. Its OkHttp client appends the auth
 * cookie and a qypid value as query parameters to every request and logs traffic at BASIC level.
 */
package com.iqiyi.wow;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static Retrofit retrofit;
    private static Gson gson;

    /**
     * Must run before the static fields are used; calling it again replaces both the Retrofit and
     * Gson instances.
     */
    public static void init(String authcookie, String baseURL) {
        ParamInterceptor interceptor = new ParamInterceptor.Builder()
                .addQueryParam("authCookie", authcookie)
                .addQueryParam("qypid", "YOUR_QYPID")
                .build();
        LogInterceptor logInterceptor = new LogInterceptor();
        logInterceptor.setLevel(LogInterceptor.Level.BASIC);

        // The parameter interceptor is added before the logging one, so logged requests already
        // carry the added query parameters.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(logInterceptor)
                .build();
        gson = new Gson();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
