/*
 * Drives a publish screen through the PublishView attached to it. loadContent fills the screen
 * with an existing feed's text and images, or shows it empty. publish uploads each local image on
 * a background job, publishes the text with the uploaded urls, and hands the outcome to finish on
 * the main thread. The view may be detached at any moment, so each callback checks it before use.
 * The publishing flag is set in publish and cleared in finish, which keeps a second publish from
 * starting until the first ends.
 */
package org.velreren.android.publisher.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.qypage.R;
import com.velreren.shortvideo.videocap.publish.api.PublishApi;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.publisher.ImageTextApi;
import org.velreren.android.publisher.view.PublishView;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a feed's content for a republish and publishes an image-and-text feed to its topic: each
 * image is uploaded first, then the text and the uploaded images' urls are published.
 */
public class PublishPresenter<V extends PublishView> {
    final Context context;
    final String topicId;
    final String feedId;
    final Handler main = new Handler(Looper.getMainLooper());
    V view;
    boolean publishing;

    public PublishPresenter(Context context, String topicId, String feedId) {
        // The application context outlives the screen, so the toast in finish can still show after
        // the view is gone.
        this.context = context.getApplicationContext();
        this.topicId = topicId;
        this.feedId = feedId;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** A republish shows the feed's text and images; a new feed starts without images. */
    public void loadContent(String topicId, String feedId) {
        // An empty feedId means a new feed, so no request is made.
        if (TextUtils.isEmpty(feedId)) {
            if (view != null) {
                view.showEmptyImages();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        ImageTextApi.loadFeed(params, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject answer) {
                // Any code other than A00000, or an answer without data, leaves the screen showing
                // no images.
                JSONObject data = "A00000".equals(answer.optString("code")) ? answer.optJSONObject("data") : null;
                if (view == null) {
                    return;
                }
                if (data == null) {
                    view.showEmptyImages();
                    return;
                }
                ArrayList<String> images = new ArrayList<>();
                JSONArray list = data.optJSONArray("images");
                for (int i = 0; list != null && i < list.length(); i++) {
                    images.add(list.optString(i));
                }
                view.fillContent(data.optString("text"), images);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (view != null) {
                    view.showEmptyImages();
                }
            }
        });
    }

    /** Uploads the local images and publishes; the screen closes once the feed is published. */
    public void publish(final String text, List<String> mediaPaths) {
        // A second call while a publish is running, or a call with no view attached, does nothing.
        if (publishing || view == null) {
            return;
        }
        publishing = true;
        view.onPublishStarted();
        // Copies the paths, so later changes to the caller's list do not reach the background job.
        final List<String> paths = new ArrayList<>(mediaPaths);
        final String uid = DeviceInfoUtils.getUserId();
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                StringBuilder urls = new StringBuilder();
                for (String path : paths) {
                    String url = path;
                    // Paths that start with http are taken as already uploaded and pass through
                    // unchanged. The rest are local files, uploaded one at a time in order.
                    if (!path.startsWith("http")) {
                        JSONObject uploaded = PublishApi.uploadFile(uid, new File(path));
                        url = uploaded == null ? null : uploaded.optString("url", null);
                    }
                    if (url == null) {
                        failure = "upload failed: " + path;
                        // The first failed upload stops the loop and skips the publish, so a feed
                        // is never published with some of its images missing.
                        break;
                    }
                    // Joins the urls with commas, so two images give u1,u2 and no images give an
                    // empty string.
                    urls.append(urls.length() > 0 ? "," : "").append(url);
                }
                if (failure == null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    // Null ids are sent as empty strings.
                    params.put("topicId", topicId == null ? "" : topicId);
                    params.put("feedId", feedId == null ? "" : feedId);
                    params.put("text", text);
                    params.put("images", urls.toString());
                    JSONObject answer = ImageTextApi.publish(params);
                    if (answer == null || !"A00000".equals(answer.optString("code"))) {
                        // failure holds the server's code, or "no answer" when the request
                        // returned nothing. It only decides the toast and whether the screen
                        // closes.
                        failure = answer == null ? "no answer" : answer.optString("code");
                    }
                }
                finish(failure);
            }
        }, "ImageTextPublish");
    }

    void finish(final String failure) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // publishing is reset before the view check, so a later publish can start even if
                // the view was detached meanwhile.
                publishing = false;
                ToastUtils.defaultToast(context, failure == null ? R.string.article_publish_success : R.string.article_publish_failed);
                if (view == null) {
                    return;
                }
                view.onPublishFinished();
                if (failure == null) {
                    // Only success closes the screen; on failure the screen stays open.
                    view.close();
                }
            }
        });
    }
}
