/*
 * Routes a tap on a feed item's root layout through ViewClickAspect. onClick builds a join point
 * from the static part prepared at class load and passes aroundDebouncedOnClick a
 * CircleFeedClickWork closure holding the listener, view and join point. Running that closure
 * reaches handleClick, which passes the holder's feed, circle and cover view to its
 * BannerClickListener, if the weak reference still holds one.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击经由切面分发后再回调到 handleClick
 */
class CircleFeedClickListener implements View.OnClickListener {

    /**
     * Set by initTrace in the static block, so every instance shares it and it exists before the
     * first onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final CircleFeedViewHolder owner;

    static {
        initTrace();
    }

    CircleFeedClickListener(CircleFeedViewHolder owner) {
        this.owner = owner;
    }

    private static void initTrace() {
        Factory jpFactory = new Factory("DiscoverCircleFeedVH.java", CircleFeedClickListener.class);
        ajc$tjp_0 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.discover.DiscoverCircleFeedVH$1", "android.view.View", "v", "", "void"), 56);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new CircleFeedClickWork(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CircleFeedClickListener that, View v, JoinPoint jp) {
        try {
            BannerClickListener listener = null;
            if (that.owner.listenerRef != null) {
                listener = that.owner.listenerRef.get();
            }

            if (listener != null) {
                listener.onFeedsClick(that.owner.feed, that.owner.circle, that.owner.feedCover);
            }
        } finally {
            // Runs in finally so the aspect's onClick sees the join point even when the callback
            // throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
