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

    public static <T> void sendEvent(int eventType, BaseEvent<T> event, Observable<T> observable) {

    }

    /**
     * Each call returns a new mutable map.
     */
    public static final Map<String, String> newParams() {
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
