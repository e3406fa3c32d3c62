/*
 * Click listener for a block's item view that sends each click through ViewClickAspect's debounced
 * around-advice rather than acting at once. onClick builds a join point from a shared static
 * descriptor, packs it with itself and the view into a BaseBlockClickClosure, and passes that to
 * the aspect. When the aspect proceeds, handleClick runs the block's own SingleClick action or
 * forwards the click to the card's view.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseBlockClickListener implements View.OnClickListener {
    final BaseBlockViewHolder viewHolder;

    private static JoinPoint.StaticPart joinPoint = null;
    private static void createJoinPoint () {
        Factory factory = new Factory("BaseBlock.java", BaseBlockClickListener.class);
        // Describes a void onClick(View) signature. It is built once by the static initializer and
        // shared by all instances.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.card.baseElement.BaseBlock$1", "android.view.View", "v", "", "void"), 49);
    }
    static {
        createJoinPoint();
    }

    BaseBlockClickListener(BaseBlockViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    static final void handleClick(BaseBlockClickListener listener, View view, JoinPoint point) {
        try {
            if (listener.viewHolder.itemView.isClickable()) {
                listener.viewHolder.sendClickPingback();//item直接处理点击
                ActionUtils.navigateToAction(listener.viewHolder.itemView, listener.viewHolder, "SingleClick", listener.viewHolder.actions, listener.viewHolder.feedsInfo, listener.viewHolder.resolveMap(listener.viewHolder, "SingleClick"));

            } else if (listener.viewHolder.getCardHolder().itemView.isClickable()) {
                listener.viewHolder.getCardHolder().itemView.performClick();
            }
        } finally {
            // Placed in finally so the aspect's onClick hook runs even when the action or
            // forwarded click throws.
            ViewClickAspect.getInstance().onClick(point);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = new Object[]{this, view, clickPoint};
        aspect.aroundDebouncedOnClick((new BaseBlockClickClosure(args)).linkClosureAndJoinPoint(69648));
    }


}
