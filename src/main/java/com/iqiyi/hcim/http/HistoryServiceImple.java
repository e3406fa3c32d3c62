package com.iqiyi.hcim.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.utils.L;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The IM history server (EnvironmentHelper.getHistoryHost): the messages that came while the user
 * was away, and the last message read in each private and group session (session id to message
 * id). It answers JSON {"code": "A00000", "data": ...}; another code or a failed request gives an
 * unsuccessful result.
 */
public class HistoryServiceImple {

    private static final HistoryServiceImple INSTANCE = new HistoryServiceImple();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static HistoryServiceImple getInstance() {
        return INSTANCE;
    }

    /** since: the time after which messages count as offline; null for all that the server keeps */
    public HttpResult<OfflineMessage> getOfflineMessage(String authCookie, Long since, Business business) {
        HttpUrl.Builder url = url("apis/msg/offline").addQueryParameter("authcookie", authCookie)
                .addQueryParameter("business", business.toString());
        if (since != null) url.addQueryParameter("since", String.valueOf(since));
        return call(new Request.Builder().url(url.build()).build(), OfflineMessage.class);
    }

    public HttpResult setPrivateViewed(String authCookie, Map<Long, Long> viewIds) {
        return post("apis/msg/private/viewed", authCookie, viewIds);
    }

    public HttpResult setGroupViewed(String authCookie, Map<Long, Long> viewIds) {
        return post("apis/msg/group/viewed", authCookie, viewIds);
    }

    private HttpUrl.Builder url(String path) {
        return new HttpUrl.Builder().scheme("http").host(EnvironmentHelper.getHistoryHost()).addPathSegments(path);
    }

    private HttpResult post(String path, String authCookie, Map<Long, Long> viewIds) {
        FormBody body = new FormBody.Builder().add("authcookie", authCookie).add("viewed", gson.toJson(viewIds)).build();
        return call(new Request.Builder().url(url(path).build()).post(body).build(), Object.class);
    }

    private <T> HttpResult<T> call(Request request, Class<T> type) {
        try (Response response = client.newCall(request).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            boolean success = answer.has("code") && "A00000".equals(answer.get("code").getAsString());
            return new HttpResult<>(success, success && answer.has("data") ? gson.fromJson(answer.get("data"), type) : null);
        } catch (Exception e) {
            L.d("HistoryServiceImple " + request.url().encodedPath() + " failed: " + e);
            return new HttpResult<>(false, null);
        }
    }
}
