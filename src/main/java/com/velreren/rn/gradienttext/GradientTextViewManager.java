/*
 * Exposes a gradient-filled text view to JS as QYRNGradientTextView. The gradient start and stop
 * colors and coordinates are passed straight to GradientTextView setters. After each batch of prop
 * updates, onAfterUpdateTransaction has the view apply the gradient and then update itself.
 * Changing allowFontScaling also pushes the new flag to the shadow side on the native modules
 * thread, so the text's layout reflects it.
 */
package com.velreren.rn.gradienttext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;

@ReactModule(name = "QYRNGradientTextView")
public class GradientTextViewManager extends ReactTextViewManager {

    public static String REACT_CLASS = "QYRNGradientTextView";

    @Override
    public String getName() {
        return "QYRNGradientTextView";
    }

    @Override
    public GradientTextView createViewInstance(ThemedReactContext context) {

        return new GradientTextView(context);
    }

    @Override
    public void onAfterUpdateTransaction(ReactTextView view) {
        super.onAfterUpdateTransaction(view);
        // Only GradientTextView instances get the gradient. updateView runs for any ReactTextView,
        // and only after the gradient has been applied.
        if (view instanceof GradientTextView){
            ((GradientTextView) view).applyGradient();
        }
        view.updateView();
    }

    @ReactProp(name = "allowFontScaling")
    public void setAllowFontScaling(final GradientTextView view, boolean allowFontScaling) {

        // Unchanged values are skipped, so a shadow update is queued only when the flag actually
        // flips.
        if (allowFontScaling != view.allowFontScaling) {
            view.allowFontScaling = allowFontScaling;

            // The id, UI implementation and params are captured as finals because the runnable
            // executes later on another thread.
            final int viewId = view.getId();
            ReactContext reactContext = (ReactContext) view.getContext();
            final UIImplementation uiImplementation =
                    reactContext.getNativeModule(UIManagerModule.class).getUIImplementation();

            final WritableMap paramsMap = Arguments.createMap();
            paramsMap.putBoolean("allowFontScaling", allowFontScaling);

            // Shadow node updates belong on the native modules queue, not the UI thread where
            // props are applied to views.
            reactContext.runOnNativeModulesQueueThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The class name passed here must match getName so the update
                                // reaches the right shadow node type.
                                uiImplementation.updateView(viewId,"QYRNGradientTextView",paramsMap);
                            } catch (IllegalViewOperationException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @ReactProp(name = "gradientStartColor")
    public void setGradientStartColor(GradientTextView view, int gradientStartColor) {
        view.setGradientStartColor(gradientStartColor);
    }

    @ReactProp(name = "gradientStartX")
    public void setGradientStartX(GradientTextView view, float gradientStartX) {
        view.setGradientStartX(gradientStartX);
    }

    @ReactProp(name = "gradientStartY")
    public void setGradientStartY(GradientTextView view, float gradientStartY) {
        view.setGradientStartY(gradientStartY);
    }

    @ReactProp(name = "gradientStopColor")
    public void setGradientStopColor(GradientTextView view, int gradientStopColor) {
        view.setGradientStopColor(gradientStopColor);
    }

    @ReactProp(name = "gradientStopX")
    public void setGradientStopX(GradientTextView view, float gradientStopX) {
        view.setGradientStopX(gradientStopX);
    }

    @ReactProp(name = "gradientStopY")
    public void setGradientStopY(GradientTextView view, float gradientStopY) {
        view.setGradientStopY(gradientStopY);
    }

    @ReactProp(name = "text")
    public void setText(GradientTextView view, String text) {
        // The text is set directly on the view, in addition to the normal React text updates.
        view.setText(text);
    }

}
