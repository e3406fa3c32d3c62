package org.velreren.video.homepage.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Loads the data of a page by its tag (the page's url, with the common parameters, on the host
 * setting's host when it is on) and hands the answer's text, or null when it failed or the tag
 * names no page, to the callback on the main thread.
 */
public class DataLoader {
    static final Map<String, String> PAGE_URLS = new HashMap<>();

    static {
        PAGE_URLS.put("ProgramActivity", "http://cards.video.example/views_general/3.0/program_list?page_t=program_list&card_v=2.0");
    }

    /** What a load hands back: one result (onResult) or several (onResults). */
    public abstract static class DataLoadCallback {
        public void onResults(Object... results) {
        }

        public abstract void onResult(Object result);
    }

    public void load(Context context, String tag, final DataLoadCallback callback) {
        String url = PAGE_URLS.get(tag);
        if (url == null) {
            callback.onResult(null);
            return;
        }
        url = CardHttpClient.onHostSetting(CommonParamsUtil.appendCommonParams(url, context, 0));
        new Request.Builder<String>().url(url).maxRetry(1).build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String result) {
                callback.onResult(result);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                callback.onResult(null);
            }
        });
    }
}
