/*
 * Registers the horizontal scroll view under the JS name QYHorizontalScrollView. It creates
 * QYReactHorizontalScrollView instances that all share the manager's optional FPS listener, and it
 * forwards the velocity prop to each view as its fling divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;

import javax.annotation.Nullable;

@ReactModule(name = "QYHorizontalScrollView")
public class QYReactHorizontalScrollViewManager extends ReactHorizontalScrollViewManager {
    public static String REACT_CLASS = "QYHorizontalScrollView";
    @Nullable
    FpsListener mFpsListener = null;

    public QYReactHorizontalScrollViewManager() {
        // Delegates with a null listener, so views are built without FPS tracking.
        this(null);
    }

    public QYReactHorizontalScrollViewManager(@Nullable FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }


    @Override
    public QYReactHorizontalScrollView createViewInstance(ThemedReactContext context) {
        // The listener may be null; the view's constructor receives it as nullable.
        return new QYReactHorizontalScrollView(context,mFpsListener);
    }


    @Override
    public String getName() {
        return "QYHorizontalScrollView";
    }

    /**
     *  为RN滚动view设置滚动快慢
     */
    @ReactProp(name = "velocity")
    public void setVelocity(QYReactHorizontalScrollView scrollView, int velocity) {

        // Values below 1 are ignored, and the view keeps its previous divisor (initially 1). Zero
        // would make fling throw, and negatives would reverse the fling direction.
        if (velocity >= 1){
            scrollView.setVelocity(velocity);
        }
    }

}
