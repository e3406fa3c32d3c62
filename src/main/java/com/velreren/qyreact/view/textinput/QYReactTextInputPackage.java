/*
 * Gives React Native the single text input view manager and no native modules. Putting this
 * package in the host's package list is what lets JS create the input that draws
 * LineSpaceCursorDrawable as its cursor.
 */
package com.velreren.qyreact.view.textinput;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React package of the text input with line spacing and its own cursor.
 */
public class QYReactTextInputPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new QYReactTextInputManager());
    }
}
