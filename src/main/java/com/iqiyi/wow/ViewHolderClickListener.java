/*
 * Click listener for FlowTypeAdapter's plain rows that routes each click through
 * ViewClickAspect.aroundDebouncedOnClick. onClick packs itself, the view and a fresh join point
 * into a ViewHolderClickClosure. When that closure runs, handleClick reports the holder's adapter
 * position to the adapter's item listener and then notifies the aspect's onClick.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

class ViewHolderClickListener implements View.OnClickListener {

    final FlowTypeAdapter.ViewHolder viewHolder;
    final FlowTypeAdapter adapter;

    ViewHolderClickListener(FlowTypeAdapter.ViewHolder viewHolder, FlowTypeAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    /**
     * Assigned in the static block below. Keep this declaration above that block, because static
     * initializers run top to bottom and a later null initializer would erase the value.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FlowTypeAdapter.java", ViewHolderClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.iqiyi.debugdog.adapters.FlowTypeAdapter$ViewHolder$1", "android.view.View", "v", "", "void"), 114);
    }

    // Actual click body, run by the aspect through ViewHolderClickClosure
    static final void handleClick(ViewHolderClickListener thisObj, View view, JoinPoint joinPoint) {
        try {
            if (thisObj.adapter.listener != null) {
                thisObj.adapter.listener.onItemClick(thisObj.viewHolder.getAdapterPosition());
            }
        }
        finally {
            // Runs in finally, so the aspect is notified even when onItemClick throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this, this, view);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        ViewHolderClickClosure clickClosure = new ViewHolderClickClosure(new Object[]{this, view, joinPoint});
        aspectOf.aroundDebouncedOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }
}
