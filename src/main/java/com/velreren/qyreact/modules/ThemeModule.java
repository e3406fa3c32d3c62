/*
 * Gives JavaScript the current theme as a startup constant, and lets it ask its native container,
 * through ReactEventManager, to enable the skinned status bar.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;

import java.util.HashMap;
import java.util.Map;

public class ThemeModule extends ReactContextBaseJavaModule {
    public ThemeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QYRNThemeModule";
    }

    public static String THEME_ACTION = "themeAction";


    public static String ACTION_ENABLE_SKIN_STATUS_BAR = "enableSkinStatusBar";

    /**
     * Sends a type 1 ReactEvent addressed by uniqueID whose payload is
     * themeAction=enableSkinStatusBar; no promise is attached.
     */
    @ReactMethod
    public void enableSkinStatusBar(String uniqueID) {
        ReactEvent event = new ReactEvent(1);
        WritableMap param = new WritableNativeMap();
        param.putString(THEME_ACTION, ACTION_ENABLE_SKIN_STATUS_BAR);
        event.setUniqueID(uniqueID);
        event.setReadableMap(param);
        ReactEventManager.getInstance().emitEvent(event);
    }

    /**
     * Static so that QYEventModule can attach the same theme map to its QYThemeChangeEvent.
     */
    public static WritableMap getCurrentTheme() {
        return BaseLineService.getCurrentTheme();
    }

    /**
     * The theme is read only when React Native collects constants; later changes reach JavaScript
     * through QYThemeChangeEvent instead.
     */
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        WritableMap theme = getCurrentTheme();
        constants.put("themeInfo", theme);
        return constants;
    }
}
