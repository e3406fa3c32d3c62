/*
 * A vertical React Native scroll view whose fling speed is divided by an integer factor, which
 * defaults to 1.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollView;

import javax.annotation.Nullable;

public class QYReactScrollView extends ReactScrollView {
    int velocity = 1;

    public QYReactScrollView(ReactContext context) {
        super(context);
    }

    public QYReactScrollView(ReactContext context, @Nullable FpsListener fpsListener) {
        super(context, fpsListener);
    }

    @Override
    public void fling(int velocityY) {
        // Truncating integer division: with velocity 4, a fling of 2000 becomes 500. A factor of 0
        // would throw; the manager only passes factors of 1 or more.
        velocityY = velocityY / velocity;
        super.fling(velocityY);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
}
