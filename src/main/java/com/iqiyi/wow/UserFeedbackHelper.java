/*
 * Sends two feedback requests: fetching a ticket and posting feedback content. Each goes through a
 * Retrofit FeedbackContentApi client for the host from feedbackHost and runs on the io scheduler.
 * Each outcome is posted as a FeedbackResultEvent carrying the caller's tag. doOnNext and
 * doOnError post the events, and the subscribing SafeObserver does nothing with the data, so
 * callers learn results only by listening for the event and matching the tag. fetchTicket puts the
 * response data in the event's second argument, and submitFeedback puts it in the third; a failure
 * posts both as null.
 */
package com.iqiyi.wow;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;

import com.iqiyi.datasource.network.reqapi.FeedbackContentApi;
import com.iqiyi.libraries.utils.AppUtils;

import org.teldetix.newslib.rx.SafeObserver;

import venus.StringDataBean;

public class UserFeedbackHelper {
    /** The feedback host; with the custom host setting (debug_env 4) the app's API host serves it. */
    static String feedbackHost() {
        return DebugEnv.getDebugEnv() == 4 ? ApiHostConfig.getConfig().apiHost : "http://feedback.example";
    }

    public static void fetchTicket(final int tag) {
        NetworkApi.getInstance()
                .getClient(feedbackHost())
                .getRetrofit().create(FeedbackContentApi.class)
                .getTicket("json")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<StringDataBean>() {
                    @Override
                    public void accept(StringDataBean bean) throws Exception {
                        // A success whose data is null posts the same event fields as a failure.
                        EventBusHelper.post(new FeedbackResultEvent(tag, bean.data, null));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBusHelper.post(new FeedbackResultEvent(tag, null, null));
                    }
                })
                .subscribe(new SafeObserver() {
                    // Left empty because the result has already been posted by doOnNext.
                    public void onData(StringDataBean bean) {

                    }

                    @Override
                    public void a(Throwable t) {

                    }

                    @Override
                    public void a_(Object o) {
                        onData((StringDataBean) o);
                    }
                });
    }

    public static void submitFeedback(final int tag,
                                      Context context,
                                      String feedType,
                                      String content,
                                      String contact,
                                      String feedticket,
                                      String block,
                                      String rpage,
                                      String pingBackLists,
                                      String contentType) {
        // Besides the caller's fields, the request sends fixed values, one null argument, the
        // qyid, the app version name and the device model. DeviceIdHelper.getQyid runs on the
        // calling thread while these arguments are built, before subscribeOn takes effect. On its
        // first call in a process it may read files and query the system.
        NetworkApi.getInstance()
                .getClient(feedbackHost())
                .getRetrofit().create(FeedbackContentApi.class)
                .postFeedbackContent(
                        content,
                        "app_setting_android",
                        contact,
                        "2_33_322",
                        feedticket,
                        block,
                        rpage,
                        "json",
                        pingBackLists,
                        contentType,
                        feedType,
                        null,
                        DeviceIdHelper.getQyid(context),
                        AppUtils.getAppVersionName(),
                        Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<StringDataBean>() {
                    @Override
                    public void accept(StringDataBean bean) throws Exception {
                        // The response data goes in the third event argument, leaving the second,
                        // which fetchTicket fills, null.
                        EventBusHelper.post(new FeedbackResultEvent(tag, null, bean.data));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBusHelper.post(new FeedbackResultEvent(tag, null, null));
                    }
                })
                .subscribe(new SafeObserver() {
                    // Empty for the same reason as in fetchTicket: the event has already been
                    // posted upstream.
                    public void onData(StringDataBean bean) {

                    }

                    @Override
                    public void a(Throwable t) {

                    }

                    @Override
                    public void a_(Object o) {
                        onData((StringDataBean) o);
                    }
                });
    }
}
