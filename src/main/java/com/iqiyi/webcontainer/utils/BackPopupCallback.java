/*
 * Takes the page name and source id through setters, then on a back tap from the bubble delivers a
 * click pingback with action "back_popup" and finishes the activity given at construction.
 */
package com.iqiyi.webcontainer.utils;

import android.app.Activity;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.context.back.BackPopupManager;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;

/** The web page's side of the back bubble: it counts the tap (page, source id) and closes the page. */
public class BackPopupCallback implements BackPopupManager.Callback {
    private final Activity activity;
    private String rpage;
    private String fsid;

    public BackPopupCallback(Activity activity) {
        this.activity = activity;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setFsid(String fsid) {
        this.fsid = fsid;
    }

    @Override
    public void onBack(Activity from) {
        // Uses the activity from the constructor, not the one passed in, for both delivery and
        // finish; an unset rpage or fsid goes out as null.
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.page = rpage;
        statistics.action = "back_popup";
        statistics.source = fsid;
        MessageDelivery.getInstance().deliver(activity, statistics);
        activity.finish();
    }
}
