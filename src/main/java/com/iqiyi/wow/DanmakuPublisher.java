/*
 * Sends one user danmaku to the publish endpoint as a GET request whose query holds all the
 * parameters. The Builder collects the item's fields. build2 adds account and device fields, wraps
 * everything in ContentValues and returns a publisher ready to send. send builds the url on an io
 * thread, executes it and closes the response; on failure it reports only the exception class. It
 * returns null at once.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import okhttp3.Request;
import okhttp3.Response;

public class DanmakuPublisher {
    public static final String TAG = "bic";

    /**
     * Maps each parameter name to its value; each entry becomes one query pair.
     */
    private ContentValues params;

    @SuppressLint("CheckResult")
    public Object send() {
        // With no parameters, nothing is requested.
        if (params == null || params.size() == 0) {
            return null;
        }
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) {
                // subscribeOn puts this work on an io thread, so the blocking execute stays off
                // the caller's thread.
                StringBuilder builder = new StringBuilder();
                int size = params.size();
                builder.append("https://danmaku-api.example/myna-api/publish");
                builder.append("?");
                // i counts the pairs written, so the last one gets no trailing &: with keys a, b
                // and c the query is a=1&b=2&c=3, in the order the key set iterates. Each value is
                // percent-encoded by Uri.encode, and a null value is written as the text null by
                // String.valueOf.
                int i = 0;
                for (String key : params.keySet()) {
                    if (i < size - 1) {
                        builder.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
                    } else {
                        builder.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key))));
                    }
                    i++;
                }
                String sendUrl = builder.toString();
                // the query carries the auth cookie, so only the endpoint is logged
                PlayerTraceReporter.report(TAG, " send danmaku url = " + sendUrl.substring(0, sendUrl.indexOf('?')));
                Request request = new Request.Builder()
                        .url(sendUrl)
                        .get()
                        .build();
                try {
                    Response response = NetworkClient.getDefaultClient().newCall(request).execute();
                    if (null != response) {
                        emitter.onNext(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    // Completion is signalled after a successful call; after a failure the error
                    // has already ended the stream.
                    emitter.onComplete();
                }


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Consumer<Response>() {
                            @Override
                            public void accept(Response response) {
                                response.code();
                                // Closing the response releases its resources; the status code is
                                // read but not acted on.
                                response.close();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Only the exception class name is reported, not its message.
                                PlayerTraceReporter.report(TAG, " send danmaku failed: " + throwable.getClass().getName());
                            }
                        }
                );
        return null;
    }

    public void setParams(ContentValues params) {
        this.params = params;
    }

    /**
     * Fields without a setter call keep Java defaults: 0 for numbers and null for text.
     */
    public static class Builder {
        long playTime;
        int font;
        String content;
        String tvId;
        String albumId;
        String color;
        String topicId;
        int contentType;
        int opacity;
        String avatar;
        int position;

        public Builder setFont(int font) {
            this.font = font;
            return this;
        }

        public Builder setPlayTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public DanmakuPublisher build2() {
            // Each build reads the device id and login state afresh, so a publisher built while
            // logged out sends an empty authcookie.
            String realUdid = UserIdProvider.getId(App.get());
            String authcookie = "";
            if (PassportUtil.isLogin()) {
                authcookie = PassportUtil.getAuthcookie();
            }
            ContentValues p = new ContentValues();
            p.put("authcookie", authcookie);
            p.put("udid", realUdid);
            // add_time is the build time in epoch milliseconds, while play_time is whatever the
            // caller passed; the controller passes whole seconds.
            p.put("add_time", System.currentTimeMillis());
            p.put("font", font);
            p.put("color", color);
            p.put("opacity", opacity);
            p.put("position", position);
            p.put("play_time", playTime);
            p.put("tvid", tvId);
            p.put("content", content);
            p.put("qypid", "YOUR_QYPID");
            p.put("albumid", albumId);
            p.put("contentType", contentType);
            // avatar and topic_id appear only when non-empty; every other key is always put, even
            // with a null value.
            if (!TextUtils.isEmpty(avatar)) {
                p.put("avatar", avatar);
            }
            if (!TextUtils.isEmpty(topicId)) {
                p.put("topic_id", topicId);
            }
            DanmakuPublisher publisher = new DanmakuPublisher();
            publisher.setParams(p);
            return publisher;
        }

        public Builder setOpacity(int opacity) {
            this.opacity = opacity;
            return this;
        }

        public Builder setTvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }
    }
}
