/*
 * Groups the app's own native modules into one React Native package, which QYReactHost adds to
 * each instance manager it builds. createNativeModules makes a new instance of each of the twelve
 * modules for the given application context; the package supplies no view managers.
 */
package com.velreren.qyreact.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.modules.ApmModule;
import com.velreren.qyreact.modules.CryptoModule;
import com.velreren.qyreact.modules.DeviceModule;
import com.velreren.qyreact.modules.DrawableSizeUtil;
import com.velreren.qyreact.modules.NetWorkModule;
import com.velreren.qyreact.modules.QYEventModule;
import com.velreren.qyreact.modules.StartNativePageModule;
import com.velreren.qyreact.modules.ThemeModule;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.modules.TrackingModule;
import com.velreren.qyreact.modules.UserModule;
import com.velreren.qyreact.modules.viewshot.RNViewShotModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QYReactPackage implements ReactPackage {

    public QYReactPackage() {
    }

    /**
     * Arrays.asList returns a fixed-size list, and the module order follows the array.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new NativeModule[]{new QYEventModule(reactContext), new NetWorkModule(reactContext),
                new DeviceModule(reactContext), new UserModule(reactContext),
                new DrawableSizeUtil(reactContext), new RNViewShotModule(reactContext),
                new StartNativePageModule(reactContext), new TrackingModule(reactContext),
                new ThemeModule(reactContext), new CryptoModule(reactContext), new ApmModule(reactContext),
                new ThirdPartyModule(reactContext)});
    }

    /**
     * An empty immutable list, so this package adds no view types.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
