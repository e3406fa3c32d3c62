/*
 * A horizontal React Native scroll view whose fling speed is reduced by dividing it by an integer
 * factor, which defaults to 1.
 */
package com.velreren.qyreact.view.scroll;

import android.content.Context;

import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;

import javax.annotation.Nullable;

public class QYReactHorizontalScrollView extends ReactHorizontalScrollView {

    int velocity = 1;

    public QYReactHorizontalScrollView(Context context) {
        super(context);
    }

    public QYReactHorizontalScrollView(Context context, @Nullable FpsListener fpsListener) {
        super(context, fpsListener);
    }

    @Override
    public void fling(int velocityX) {
        // Integer division truncates toward zero, so with velocity 3 a fling of 1000 becomes 333.
        // A factor of 0 would throw ArithmeticException here; the manager only passes factors of 1
        // or more.
        velocityX = velocityX / velocity;
        super.fling(velocityX);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
}
