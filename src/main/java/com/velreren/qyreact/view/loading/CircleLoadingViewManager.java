/*
 * Exposes a native circle loading widget to React Native under the name "QYRNCircleLoadingView".
 * It creates the view, applies a color and two boolean props from JavaScript, and maps the command
 * names "startPlay" and "stopPlay" to ids 1 and 2, which receiveCommand turns into start or stop
 * animation calls.
 */
package com.velreren.qyreact.view.loading;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import org.velreren.basecore.widget.CircleLoadingView;

import javax.annotation.Nullable;

@ReactModule(name = "QYRNCircleLoadingView")
public class CircleLoadingViewManager extends SimpleViewManager<CircleLoadingView> {
    public static String REACT_CLASS = "QYRNCircleLoadingView";
    static String KEY_START_PLAY = "startPlay";
    static String KEY_STOP_PLAY = "stopPlay";

    static int VALUE_START_PLAY = 1;
    static int VALUE_STOP_PLAY = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public CircleLoadingView createViewInstance(ThemedReactContext reactContext) {
        return new CircleLoadingView(reactContext);
    }

    @ReactProp(name = "color")
    public void setLoadingColor(CircleLoadingView view, String color) {
        if (color == null) {
            return;
        }
        // For example "#FF0000" parses to opaque red; a null prop returns early, so clearing the
        // prop leaves the color unchanged.
        try {
            view.setLoadingColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // Keep the current color when the string cannot be parsed.
        }
    }

    /**
     * With defaultBoolean true, removing the prop in JavaScript resets it to true rather than
     * false.
     */
    @ReactProp(name = "autoAnimation", defaultBoolean = true)
    public void setAutoAnimation(CircleLoadingView view, boolean autoAnimation) {
        view.setAutoAnimation(autoAnimation);
    }

    @ReactProp(name = "staticPlay", defaultBoolean = true)
    public void setStaticPlay(CircleLoadingView view, boolean staticPlay) {
        view.setStaticPlay(staticPlay);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript sends commands by these names; the ids must match the case labels in
        // receiveCommand.
        Map<String, Integer> map  = MapBuilder.of(KEY_START_PLAY, VALUE_START_PLAY, KEY_STOP_PLAY, VALUE_STOP_PLAY);
        return map;
    }


    @Override
    public void receiveCommand(final CircleLoadingView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            // The labels are the literals 1 and 2, so changing VALUE_START_PLAY or VALUE_STOP_PLAY
            // alone breaks dispatch; args are ignored.
            case 1:
               // post queues the call on the view's message queue instead of running it inline.
               root.post(new Runnable() {
                   @Override
                   public void run() {
                       root.startAnimation();
                   }
               });
               break;

            case 2:
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.stopAnimation();
                    }
                });
                break;

            // Unknown command ids are silently ignored.
            default:
                break;
        }
    }
}
