/*
 * Forwards page and event tracking from JavaScript to BaseLineService, PageTracer and CoreLog.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.video.PageTracer;

import org.velreren.android.corejar.log.CoreLog;

public class TrackingModule extends ReactContextBaseJavaModule {


    public TrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TrackingModule";
    }

    @ReactMethod
    public void track(String page, String currentPage, String event, String section, String block) {
        BaseLineService.track(page, currentPage, event, section, block);
    }


    /**
     * Prefixes item with rn# before calling PageTracer; trackLeave applies the same prefix, so an
     * enter and its leave must pass the same item to match.
     */
    @ReactMethod
    public void trackEnter(String item) {
        PageTracer.onEnter("rn#" + item);
        CoreLog.log(item, "traceEnter");
    }

    @ReactMethod
    public void trackLeave(String item) {
        PageTracer.onLeave("rn#" + item);
        CoreLog.log(item, "traceLeave");
    }
}
