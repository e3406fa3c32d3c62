/*
 * Gives a React host two view managers, one for the pull-to-refresh layout and one for its
 * JS-drawn header, and no native modules.
 */
package com.velreren.qyreact.view.pulltorefresh;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.view.pulltorefresh.header.ReactRefreshHeaderManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React package of the pull-to-refresh layout and its header.
 */
public class RNPullToRefreshPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call makes new instances of both managers. The header's manager comes from the
        // header subpackage, which is why it is imported.
        return Arrays.<ViewManager>asList(new PullToRefreshLayoutManager(), new ReactRefreshHeaderManager());
    }
}
