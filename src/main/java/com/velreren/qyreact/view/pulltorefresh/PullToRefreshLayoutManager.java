/*
 * Exposes ReactPullToRefreshLayout to React Native as QYPullToRefreshLayout. It creates the view
 * and wires its refresh listener to a RefreshEmitter, which dispatches RefreshEvent through the UI
 * manager's event dispatcher. It maps the startRefresh and finishRefresh commands onto the view.
 * It converts the headerTop and refreshingHeaderHeight props from density-independent units to
 * pixels.
 */
package com.velreren.qyreact.view.pulltorefresh;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.velreren.qyreact.view.pulltorefresh.header.RefreshEvent;

import java.util.Map;

import javax.annotation.Nullable;

public class PullToRefreshLayoutManager extends ViewGroupManager<ReactPullToRefreshLayout> {

    static String KEY_START_REFRESH = "startRefresh";
    static String KEY_FINISH_REFRESH = "finishRefresh";
    /**
     * Command ids returned by getCommandsMap; receiveCommand matches on the same values 1 and 2.
     */
    static int VALUE_START_REFRESH = 1;
    static int VALUE_FINISH_REFRESH = 2;

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final ReactPullToRefreshLayout view) {
        RefreshEmitter refreshEmitter = new RefreshEmitter(view, reactContext);
        view.setOnRefreshListener(refreshEmitter);
    }

    @Override
    public ReactPullToRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return new ReactPullToRefreshLayout(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(KEY_START_REFRESH, VALUE_START_REFRESH,
                KEY_FINISH_REFRESH, VALUE_FINISH_REFRESH);
    }
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native topPullToRefresh event to the JS prop onPullToRefresh.
        return MapBuilder.of(
                "topPullToRefresh",
                MapBuilder.of("registrationName", "onPullToRefresh"));
    }

    @Override
    public String getName() {
        return "QYPullToRefreshLayout";
    }

    @Override
    public void receiveCommand(final ReactPullToRefreshLayout view, int commandType, @Nullable ReadableArray args) {
        // Each command is posted to the view's message queue rather than run at once; args and
        // unknown ids are ignored.
        switch (commandType) {
            case 1:
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.startRefresh();
                    }
                });
                break;
            case 2:
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.stopRefresh();
                    }
                });
                break;
        }
    }

    @ReactProp(name = "headerTop")
    public void setHeaderTop(PullToRefreshLayout view, int yOffset) {
        // The prop arrives in density-independent units and is converted to pixels, so 10 at
        // density 2 becomes 20.
        view.setHeaderTop((int)PixelUtil.toPixelFromDIP(yOffset));
    }

    @ReactProp(name = "refreshingHeaderHeight")
    public void setRefreshingHeaderHeight(PullToRefreshLayout view, int refreshingHeaderHeight) {
        view.setRefreshingHeaderHeight((int)PixelUtil.toPixelFromDIP(refreshingHeaderHeight));
    }

    /**
     * Each refresh callback becomes a RefreshEvent carrying the view id and the type string.
     */
    private static class RefreshEmitter implements PullToRefreshLayout.OnRefreshListener {

        EventDispatcher eventDispatcher;
        PullToRefreshLayout layout;


        public RefreshEmitter(PullToRefreshLayout layout, ThemedReactContext  reactContext) {
            this.layout = layout;
            // The dispatcher is looked up once, when addEventEmitters creates the emitter.
            eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        }

        @Override
        public void onRefresh(String type) {
            eventDispatcher.dispatchEvent(new RefreshEvent(layout.getId(), type));
        }
    }

}
