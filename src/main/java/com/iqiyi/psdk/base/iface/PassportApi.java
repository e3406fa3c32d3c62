package com.iqiyi.psdk.base.iface;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.callback.RegionCallback;
import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the passport server that the pages make themselves. Answers reach the callback on
 * the main thread.
 */
public class PassportApi {
    static final String REGIONS_PATH = "/apis/phone/get_support_areas.action";
    private static final String[] REGION_KINDS = {"local", "hotareas", "areas"};
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The passport server's url of the path, on the app's API host. */
    public static String url(String path) {
        return ApiHostConfig.getConfig().apiHost + path;
    }

    /** The regions whose phone numbers can sign in, for the area type (1 mainland ... 4 Macau). */
    public static void requestRegions(int areaType, final RegionCallback callback) {
        Request request = new Request.Builder().url(url(REGIONS_PATH) + "?local=" + areaType).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Map<String, List<Region>> regions = null;
                try {
                    regions = parseRegions(new JSONObject(response.body().string()));
                } catch (JSONException | IOException e) {
                    // an answer that is no JSON counts as a failure
                } finally {
                    response.close();
                }
                deliver(callback, regions);
            }
        });
    }

    /** {"code":"A00000","data":{"local":[{"name","code","acronym"}...],"hotareas":[...],"areas":[...]}} */
    static Map<String, List<Region>> parseRegions(JSONObject root) {
        JSONObject data = root.optJSONObject("data");
        if (!"A00000".equals(root.optString("code")) || data == null) {
            return null;
        }
        Map<String, List<Region>> regions = new HashMap<>();
        for (String kind : REGION_KINDS) {
            List<Region> list = new ArrayList<>();
            JSONArray array = data.optJSONArray(kind);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new Region(item.optString("name"), item.optString("code"), item.optString("acronym")));
                }
            }
            regions.put(kind, list);
        }
        return regions;
    }

    /** What a passport request gives back: the answer's data, or the code it failed with ("" when no answer came). */
    public interface Answer {
        void onSuccess(JSONObject data);

        void onFailure(String code);
    }

    /** Posts the parameters as a form to the path; the answer reaches the callback (if any) on the main thread. */
    public static void request(String path, Map<String, String> params, final Answer answer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(url(path)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(answer, null, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject data = null;
                String code = "";
                try {
                    JSONObject root = new JSONObject(response.body().string());
                    code = root.optString("code");
                    data = "A00000".equals(code) ? root.optJSONObject("data") : null;
                } catch (JSONException | IOException e) {
                    // an answer that is no JSON counts as a failure
                } finally {
                    response.close();
                }
                deliver(answer, data, code);
            }
        });
    }

    private static void deliver(final Answer answer, final JSONObject data, final String code) {
        if (answer == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    answer.onFailure(code);
                } else {
                    answer.onSuccess(data);
                }
            }
        });
    }

    private static void deliver(final RegionCallback callback, final Map<String, List<Region>> regions) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (regions == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(regions);
                }
            }
        });
    }
}
