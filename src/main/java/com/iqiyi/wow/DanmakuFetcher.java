/*
 * Downloads one danmaku part file for a video over HTTP and hands its byte stream to a caller's
 * callback. setSource picks the video and part, and load snapshots both, builds the url and runs
 * the request on an io thread through RxJava. A per-part state map is updated under the instance
 * lock, both from load and from the response handlers. It keeps a part that is loading or done
 * from being fetched twice, while a failed part can be fetched again.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

import okhttp3.Request;
import okhttp3.Response;

import org.teldetix.newslib.rx.SafeObserver;
import org.velreren.basecard.common.http.CardHttpClient;

public class DanmakuFetcher implements DanmakuLoader {
    private static final String TAG = "bib";
    /**
     * The three markers are compared by identity, so each one acts as a distinct state; a part
     * with no entry has never been requested.
     */
    private static final Object DONE_MARKER = new Object();
    private static final Object LOADING_MARKER = new Object();
    private static final Object FAILED_MARKER = new Object();
    private String tvId;
    //请求的弹幕包id
    private int part;
    private SparseArray<Object> states = new SparseArray<>();
    private boolean cancelled;

    private String buildUrl() {

        // Ids shorter than 4 characters are left-padded for the two directory levels. "123456789"
        // gives "67" and "89"; "7" gives "00" and "07". The file name keeps the unpadded id.
        // setSource must run before load. With the host setting on, the parts come from that host.
        String realTvId = tvId.length() >= 4 ? tvId : "0000" + tvId;
        String front2 = realTvId.substring(realTvId.length() - 4, realTvId.length() - 2);
        String back2 = realTvId.substring(realTvId.length() - 2, realTvId.length());

        String format = "https://danmaku-cdn.example/bullet/" + front2 + "/" + back2 + "/" + tvId + "_300_" + part + ".z";
        return CardHttpClient.onHostSetting(format);
    }

    @Override
    @SuppressLint("CheckResult")
    public synchronized void load(DanmakuDataCallback listener) {
        if (cancelled) {
            return;
        }

        // A part with no entry or a failed marker goes ahead. A loading or done part is skipped,
        // so only one request per part runs at a time, while different parts can be fetched in
        // parallel.
        if (states.get(part) == DONE_MARKER || states.get(part) == LOADING_MARKER) {
            PlayerTraceReporter.report(TAG, "the fetch danmakus data job had been loaded before.");
            return;
        }
        states.put(part, LOADING_MARKER);
        // The listener is held weakly, so a pending request doesn't keep it alive. If the listener
        // is gone when data arrives, the body is dropped, yet the part is still marked done.
        WeakReference<DanmakuDataCallback> reference = new WeakReference<>(listener);
        // The part and url are captured now because setSource may change them before the request runs.
        final int finalPart = part;
        final String url = buildUrl();
        Observable
                .create(new ObservableOnSubscribe<Response>() {
                    @Override
                    public void subscribe(ObservableEmitter<Response> emitter) {
                        //历史弹幕
                        PlayerTraceReporter.report(TAG, " fetch danmaku url = " + url);
                        Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .build();
                        try {
                            // execute blocks until the response arrives, which is why the call
                            // runs on an io scheduler thread.
                            Response response = NetworkClient.getDefaultClient().newCall(request).execute();
                            if (null != response) {
                                emitter.onNext(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        } finally {
                            // After an error the emitter is disposed, so this completion is dropped.
                            emitter.onComplete();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver() {
                    public void handleResponse(Response response) {
                        // A failed status is marked failed, so the part is fetched again. A
                        // response without a body is closed but not marked done.
                        if (!response.isSuccessful()) {
                            synchronized (DanmakuFetcher.this) {
                                states.put(finalPart, FAILED_MARKER);
                            }
                        } else if (null != response.body()) {
                            if (null != reference.get()) {
                                // The listener has to read the stream inside onDataReceived,
                                // because the response is closed right after it returns.
                                reference.get().onDataReceived(response.body().byteStream());
                            }
                            synchronized (DanmakuFetcher.this) {
                                states.put(finalPart, DONE_MARKER);
                            }
                        }
                        response.close();
                    }

                    @Override
                    public void a(Throwable throwable) {
                        synchronized (DanmakuFetcher.this) {
                            states.put(finalPart, FAILED_MARKER);
                        }
                    }

                    @Override
                    public void a_(Object o) {
                        // The cast holds because the source above emits only Response objects.
                        handleResponse((Response) o);
                    }
                });
    }

    /**
     * Only stores the values: the url is built from them at the next load, and the state map is
     * not touched.
     */
    @Override
    public void setSource(String tvId, int part) {
        this.tvId = tvId;
        //下面的这种弹幕包获取机制只去获取当前弹幕包.
        this.part = part;
    }
}
