/*
 * Creates ReactRefreshHeader views for JS and maps the native name of RefreshEvent to the JS prop
 * that receives it.
 */
package com.velreren.qyreact.view.pulltorefresh.header;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

/**
 * Exposed to JS as "QYRefreshHeader"; JS receives its pull states through onPullToRefresh.
 */
public class ReactRefreshHeaderManager extends ViewGroupManager<ReactRefreshHeader> {

    @Override
    public String getName() {
        return "QYRefreshHeader";
    }

    @Override
    public ReactRefreshHeader createViewInstance(ThemedReactContext reactContext) {
        return new ReactRefreshHeader(reactContext);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Direct events reach only the view that sent them. The "topPullToRefresh" name is mapped
        // to the onPullToRefresh prop, so each state a header sends calls that prop with {type:
        // state}.
        return MapBuilder.of(RefreshEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPullToRefresh"));
    }
}
