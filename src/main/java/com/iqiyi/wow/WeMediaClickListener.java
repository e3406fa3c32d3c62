/*
 * Opens the uploader's user page when a creator header is tapped, with the tap sent through
 * ViewClickAspect's debounced click advice. onClick packs this listener, the view and a join point
 * built from the class-load static part into a WeMediaClickJoinPoint, whose run calls handleClick.
 * handleClick reads rpage and block from the holder's item view tree and sends a "user" event. It
 * then navigates to the user-info page for the entity's uploaderId.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

import venus.WeMediaEntity;

class WeMediaClickListener implements View.OnClickListener {

    final WeMediaViewHolder holder;
    /**
     * The creator shown at bind time, captured per listener; WeMediaViewHolder makes a new
     * listener on every bind.
     */
    final WeMediaEntity entity;

    WeMediaClickListener(WeMediaViewHolder holder, WeMediaEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    private static JoinPoint.StaticPart staticPart=null;

    static {
        init();
    }

    private static void init() {
        Factory factory = new Factory("BlockMediaerVH.java", WeMediaClickListener.class);
        staticPart = factory.makeSJP("method-execution",  factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockMediaerVH$1", "android.view.View", "v", "", "void"),92);
    }

    static final void handleClick(WeMediaClickListener listener, View v, JoinPoint joinPoint) {
        try {
            TrackContext context = new TrackContext();
            TrackUtils.fillFromViewTree(listener.holder.itemView, null, listener.holder, null, null, context, null);
            // The event and the navigation share the same rpage and block, so the user page is
            // opened with the source that was just logged.
            CardRegistry.getListener().sendEvent(context.rpage, context.block, "user", context.toFullMap());

            PageRouter.userInfoPage(listener.entity.uploaderId + "", context.rpage, context.block, "user").navigation();
        } finally {
            // In finally, so the aspect always gets the join point, even if tracking or navigation
            // throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        WeMediaClickJoinPoint actionTask = new WeMediaClickJoinPoint(new Object[]{this, v, joinPoint});

        aspect.aroundDebouncedOnClick(actionTask.linkClosureAndJoinPoint(69648));
    }
}
