/*
 * Registers the vertical scroll view under the JS name QYScrollView. It creates QYReactScrollView
 * instances that share this manager's optional FPS listener, and maps the velocity prop onto each
 * view's fling divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollViewManager;

import javax.annotation.Nullable;

@ReactModule(name = "QYScrollView")
public class QYReactScrollViewManager extends ReactScrollViewManager {
    public static String REACT_CLASS = "QYScrollView";
    @Nullable
    FpsListener mFpsListener = null;

    public QYReactScrollViewManager() {
        this(null);
    }

    public QYReactScrollViewManager(@Nullable FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }


    @Override
    public QYReactScrollView createViewInstance(ThemedReactContext context) {
        // ThemedReactContext is a ReactContext, which matches the view's constructor.
        return new QYReactScrollView(context,mFpsListener);
    }


    @Override
    public String getName() {
        return "QYScrollView";
    }

    /**
     *  为RN滚动view设置滚动快慢
     */
    @ReactProp(name = "velocity")
    public void setVelocity(QYReactScrollView scrollView, int velocity) {

        // Values below 1 are dropped, so the divisor stays at its last accepted value, starting at
        // 1. This keeps zero and negative factors out of fling.
        if (velocity >= 1){
            scrollView.setVelocity(velocity);
        }
    }

}
