package com.iqiyi.datasource.network.rxmethod;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.wow.NetworkApi;

import org.teldetix.newslib.rx.SafeObserver;

/**
 * Reports a video for review; the page that reports it takes it out of its list itself.
 */
public class RxReport {

    public static void report(long id) {
        NetworkApi.asyncServiceOf(FeedApi.class).reportFeed(id).subscribe(new SafeObserver());
    }
}
