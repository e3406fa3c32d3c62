package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

/**
 * Click listener for the delete button in the published row; it hands the bound entity to
 * onVideoClick.
 */
class UserVideoListItemHolder$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final UserVideoListItemHolder holder;

    UserVideoListItemHolder$1(UserVideoListItemHolder holder) {
        this.holder = holder;
    }

    /**
     * Runs before any click so joinPointStatic is ready. It must stay below the field's null
     * initializer, which would otherwise overwrite it.
     */
    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserVideoListItemVH.java", UserVideoListItemHolder$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.holder.UserVideoListItemVH$1", "android.view.View", "v", "", "void"), 75);
    }

    static final void onDeleteClickInternal(UserVideoListItemHolder$1 clickListener, View view, JoinPoint joinPoint) {
        // The finally reports the click to the aspect even when the listener throws.
        try {
            if (clickListener.holder.listener != null) {
                clickListener.holder.listener.onVideoClick(clickListener.holder.entity);
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the debounced aspect via ItemDeleteClickClosure, whose state
        // array must keep this order: listener, view, join point.
        JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ItemDeleteClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
