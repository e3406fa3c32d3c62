package org.velreren.basecard.common.http;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.App;
import com.iqiyi.wow.ApiHostConfig;

import org.velreren.basecard.v3.net.parser.CardResponseParser;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Fetches the card framework's data (pages and their parts) from the card servers through the
 * app's network stack, and hands the result, or the error, to a PageRequestCallback on the main
 * thread.
 */
public class CardHttpClient {

    static final CardHttpClient INSTANCE = new CardHttpClient();

    public static CardHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Requests url and parses the answer into clz, trying a failed request once more. reqType
     * names the module of the request in the network's statistics. The card data is not cached
     * here, so every request goes to the network, whatever forceNetwork asks.
     */
    public <T> void sendRequest(String url, int reqType, Class<T> clz,
                                final PageRequestCallback<T> callback, int forceNetwork) {
        url = onHostSetting(url);
        Request<T> request = new Request.Builder<T>()
                .url(url)
                .parser(new CardResponseParser<>(clz))
                .cacheMode(Request.CACHE_MODE.ONLY_NET, url, 0L)
                .maxRetry(1)
                .build(clz);
        request.setModule("card_" + reqType);
        request.sendRequest(new IHttpCallback<T>() {
            @Override
            public void onResponse(T result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (callback != null) {
                    callback.onResult(e, null);
                }
            }
        });
    }

    /**
     * With the custom host setting (debug_env 4), the card pages come from that host, as the
     * app's other requests do (ApiHostConfig reads the setting at each call too); the path and
     * query stay.
     */
    public static String onHostSetting(String url) {
        if (url == null || App.get() == null
                || App.get().getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE).getInt("debug_env", 1) != 4) {
            return url;
        }
        Uri host = Uri.parse(ApiHostConfig.getConfig().apiHost);
        return Uri.parse(url).buildUpon().scheme(host.getScheme())
                .encodedAuthority(host.getEncodedAuthority()).build().toString();
    }
}
