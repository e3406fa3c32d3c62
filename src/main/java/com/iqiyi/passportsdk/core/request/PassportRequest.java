/*
 * A Builder fills in the url, headers, parser and method, and callback() is set on the built
 * request before it runs, because run() reads every field. run() blocks on the call, so it belongs
 * off the main thread. Its outcome reaches the callback only through deliver.
 */
package com.iqiyi.passportsdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.api.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.http.CardHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to the passport server with its own headers (e.g. the web view's cookies): run on an
 * executor, it sends itself (method 0 GET, 1 POST), reads the JSON answer with its parser and
 * gives the result, or the failure, to its callback on the main thread. With the app's host
 * setting on, it goes to that host.
 */
public class PassportRequest<T> implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * This Handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * ran the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    String url;
    final Map<String, String> headers = new HashMap<>();
    ResponseParser<T> parser;
    /**
     * 1 sends a POST; 0, the default, or any other value sends a GET.
     */
    int method;
    HttpCallback<T> callback;

    /**
     * The type argument only fixes T. For example, create(JSONObject.class) gives a
     * Builder<JSONObject>.
     */
    public static <T> Builder<T> create(Class<T> type) {
        return new Builder<>();
    }

    public PassportRequest<T> callback(HttpCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        Request.Builder builder = new Request.Builder().url(CardHttpClient.onHostSetting(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // A POST here carries an empty form, so its data must already be in the url or the
        // headers.
        if (method == 1) {
            builder.post(new FormBody.Builder().build());
        }
        T result;
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            result = parser.parse(new JSONObject(response.body().string()));
        } catch (IOException | JSONException e) {
            // An IOException becomes the failure "", meaning no answer came. A JSONException, from
            // a body that is not JSON, is passed on as the exception itself.
            deliver(null, e instanceof IOException ? "" : e);
            return;
        }
        deliver(result, null);
    }

    private void deliver(final T result, final Object failure) {
        // With no callback, the outcome is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Any non-null failure, even "", goes to onFailed, so a parser that returns null
                // still reaches onSuccess with null.
                if (failure != null) {
                    callback.onFailed(failure);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public static class Builder<T> {
        /**
         * build() hands out this one instance, so building twice returns the same request.
         */
        private final PassportRequest<T> request = new PassportRequest<>();

        public Builder<T> url(String url) {
            request.url = url;
            return this;
        }

        public Builder<T> headers(Map<String, String> headers) {
            request.headers.putAll(headers);
            return this;
        }

        public Builder<T> parser(ResponseParser<T> parser) {
            request.parser = parser;
            return this;
        }

        public Builder<T> method(int method) {
            request.method = method;
            return this;
        }

        public PassportRequest<T> build() {
            return request;
        }
    }
}
