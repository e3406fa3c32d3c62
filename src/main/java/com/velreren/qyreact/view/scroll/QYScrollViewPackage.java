/*
 * Gives React Native the vertical and the horizontal scroll view managers and no native modules.
 * Each view can be used from JS only once this package is in the host's package list.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React package of the vertical and horizontal scroll views.
 */
public class QYScrollViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is fixed-size, so managers cannot be added to it afterwards.
        return Arrays.<ViewManager>asList(new QYReactScrollViewManager(), new QYReactHorizontalScrollViewManager());
    }
}
