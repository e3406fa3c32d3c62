/*
 * Turns a tap on the circle card's container into a call routed through ViewClickAspect. onClick
 * builds an AspectJ join point from the static part prepared once at class load, then wraps the
 * listener, view and join point in a CircleCardClickWork closure for aroundDebouncedOnClick.
 * Running that closure reaches handleClick, which passes the holder's community and container view
 * to its BannerClickListener, if the weak reference still holds one.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击经由切面分发后再回调到 handleClick
 */
class CircleCardClickListener implements View.OnClickListener {

    /**
     * Set by initTrace in the static block, so it is ready before any onClick and is shared by
     * every instance.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final CircleCardViewHolder owner;

    static {
        initTrace();
    }

    CircleCardClickListener(CircleCardViewHolder owner) {
        this.owner = owner;
    }

    private static void initTrace() {
        Factory jpFactory = new Factory("DiscoverCircleVH.java", CircleCardClickListener.class);
        ajc$tjp_0 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.discover.DiscoverCircleVH$1", "android.view.View", "v", "", "void"), 89);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new CircleCardClickWork(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));

    }

    static final void handleClick(CircleCardClickListener that, View v, JoinPoint jp) {
        try {
            BannerClickListener listener = null;
            if (that.owner.listenerRef != null) {
                listener = that.owner.listenerRef.get();
            }

            if (listener != null) {
                listener.onCommunityClick(that.owner.circle != null ? that.owner.circle.community : null, that.owner.container);
            }
        } finally {
            // Runs in finally so the aspect's onClick sees the join point even when the listener
            // throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
