/*
 * Registers a native module with the React bridge under a fixed name; the shown class exposes no
 * methods that JavaScript can call directly.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The native module that JavaScript reaches as "QYRNStartNativePageModule".
 */
public class StartNativePageModule extends ReactContextBaseJavaModule {

    public StartNativePageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so changing it breaks every caller
        // on that side.
        return "QYRNStartNativePageModule";
    }
}
