/*
 * Bridges RxJava requests to the event bus, and builds service instances and pingback parameter
 * maps. sendEvent subscribes to the given observable and posts the same event object whether the
 * request succeeds or fails, with the outcome written into its fields.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedsInfo;

public class PingbackHelper {
    /**
     * baseUrl is ignored. The service always comes from NetworkApi.asyncServiceOf.
     */
    public static <T> T newInstanceOf(String baseUrl, Class<T> serviceClass) {
        return NetworkApi.asyncServiceOf(serviceClass);
    }

    /** Runs the request and posts the event on the bus with its answer, or failed (responseCode 2). */
    public static <T> void sendEvent(int eventType, final BaseEvent<T> event, Observable<T> observable) {
        observable.subscribe(new io.reactivex.functions.Consumer<T>() {
            @Override
            public void accept(T data) {
                // Only data is set on success; success and responseCode keep whatever values the
                // event already had.
                event.data = data;
                EventBusHelper.post(event);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // The same event instance is posted on failure too, so subscribers tell outcomes
                // apart by success and responseCode.
                event.success = false;
                event.responseCode = 2;
                EventBusHelper.post(event);
            }
        });
    }

    public static final Map<String, String> newParams() {
        // Returns a new mutable map on each call.
        return new HashMap<>();
    }

    public static final void sendActivityEvent(Activity activity, String rpage, String block, String rcode) {

    }

    public static final void sendContextEvent(Context context, String rpage, String block, String rseat, String ce) {

    }

    public static final void sendClickEvent(String ce, String rpage, String block, String rseat, Map<String, String> extra) {

    }

    public static void sendFeedEvent(FeedsInfo feedInfo, String rpage, String block, String rcode) {

    }
}
