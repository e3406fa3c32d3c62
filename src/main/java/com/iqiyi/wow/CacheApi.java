package com.iqiyi.wow;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Type;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.Response;

/**
 * Answers a request from the network, from the last good answer kept under the request's tag, or
 * both, as the FetchPolicy says. A good answer (a 2xx response with a body) is kept as its body's
 * JSON under the tag. Each answer comes with its source, so the UI knows a cached one.
 */
public class CacheApi {

    private final SharedPreferences store;
    /** Without generated deserializers, which can't set a field that a generic superclass declares. */
    private final ParserConfig parserConfig = new ParserConfig();

    public CacheApi(SharedPreferences store) {
        this.store = store;
        parserConfig.setAsmEnable(false);
    }

    public <T> Observable<DataResult<ApiResult<T>>> request(Observable<ApiResult<T>> net, final Object tag,
                                                             FetchPolicy policy) {
        final String key = String.valueOf(tag);
        final ApiResult<T> cached = read(key);
        Observable<DataResult<ApiResult<T>>> fromNet = net.map(new Function<ApiResult<T>, DataResult<ApiResult<T>>>() {
            @Override
            public DataResult<ApiResult<T>> apply(ApiResult<T> result) {
                if (isGood(result)) {
                    write(key, result);
                }
                return new DataResult<>(result, ResponseSource.CLOUD);
            }
        });
        switch (policy) {
            case CACHE_OR_NET:
                return cached != null ? Observable.just(new DataResult<>(cached, ResponseSource.CACHE)) : fromNet;
            case CACHE_AND_NET:
                return cached != null ? Observable.just(new DataResult<>(cached, ResponseSource.CACHE)).concatWith(fromNet) : fromNet;
            case NET_OR_CACHE:
            default:
                // A failed answer is replaced by the cached one; with nothing cached it goes on as is.
                return fromNet.flatMap(new Function<DataResult<ApiResult<T>>, ObservableSource<DataResult<ApiResult<T>>>>() {
                    @Override
                    public ObservableSource<DataResult<ApiResult<T>>> apply(DataResult<ApiResult<T>> result) {
                        ApiResult<T> fallback = isGood(result.getResult()) ? null : read(key);
                        return Observable.just(fallback != null ? new DataResult<>(fallback, ResponseSource.CACHE) : result);
                    }
                });
        }
    }

    static boolean isGood(ApiResult<?> result) {
        return result != null && result.getResponse() != null && result.getResponse().isSuccessful()
                && result.getResponse().body() != null;
    }

    /**
     * Kept as the body's class name on the first line and its JSON after it; only answers whose
     * type is a plain class are kept.
     */
    <T> void write(String key, ApiResult<T> result) {
        if (!(result.getType() instanceof Class)) {
            return;
        }
        store.edit().putString(key, ((Class<?>) result.getType()).getName() + "\n"
                + JsonUtils.toJsonString(result.getResponse().body())).apply();
    }

    <T> ApiResult<T> read(String key) {
        String saved = store.getString(key, null);
        int split = saved == null ? -1 : saved.indexOf('\n');
        if (split < 0) {
            return null;
        }
        try {
            Type type = Class.forName(saved.substring(0, split));
            T body = JSON.parseObject(saved.substring(split + 1), type, parserConfig);
            return body == null ? null : ApiResult.forResponse(Response.success(body), type);
        } catch (Exception e) {
            return null;
        }
    }
}
