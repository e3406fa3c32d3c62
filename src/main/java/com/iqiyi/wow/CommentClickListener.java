/*
 * Sends taps on a comment's image through ViewClickAspect's debounced click advice. onClick builds
 * a JoinPoint from the static part made once at class load, packs this listener, the view and that
 * join point into a ViewActionTask, and passes it to aroundDebouncedOnClick. handleClick holds the
 * click body: it opens the holder's image preview.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CommentClickListener implements View.OnClickListener {

    final CommentViewHolder holder;

    CommentClickListener(CommentViewHolder holder) {
        this.holder = holder;
    }
    /**
     * Filled by the static initializer before any instance exists, so every click reuses one
     * method-execution descriptor.
     */
    private static JoinPoint.StaticPart staticPart=null;

    static {
        init();
    }
    private static void init() {
        Factory factory = new Factory("BlockCommentVH.java",CommentClickListener.class);
        staticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockCommentVH$2", "android.view.View", "v", "", "void"),166);
    }

    static final void handleClick(CommentClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.holder.openImagePreview(listener.holder.comment);
        } finally {
            // Runs in finally, so the aspect gets the join point even when the preview throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        ViewActionTask actionTask = new ViewActionTask(new Object[]{this, v, joinPoint});
        aspect.aroundDebouncedOnClick(actionTask.linkClosureAndJoinPoint(69648));
    }
}
