/*
 * Registers a native module with the React bridge under a fixed name; the shown class exposes no
 * methods to JavaScript.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The native module that JavaScript reaches as "QYRNApmModule".
 */
public class ApmModule extends ReactContextBaseJavaModule {

    public ApmModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The bridge finds the module by this exact string, so renaming it breaks every JavaScript
        // caller.
        return "QYRNApmModule";
    }
}
