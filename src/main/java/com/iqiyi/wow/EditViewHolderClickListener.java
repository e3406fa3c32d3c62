/*
 * Click listener for FlowTypeAdapter's edit rows that routes each click through
 * ViewClickAspect.aroundDebouncedOnClick. onClick packs itself, the view and a fresh join point
 * into an EditClickClosure. When that closure runs, handleClick reports the holder's adapter
 * position to the adapter's item listener and then, from a finally block, notifies the aspect's
 * onClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class EditViewHolderClickListener implements View.OnClickListener {

    final FlowTypeAdapter.EditViewHolder viewHolder;
    final FlowTypeAdapter adapter;

    EditViewHolderClickListener(FlowTypeAdapter.EditViewHolder viewHolder, FlowTypeAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    /**
     * Set by the static block below. This null initializer must stay above that block, since
     * static initializers run in textual order.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FlowTypeAdapter.java", EditViewHolderClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.debugdog.adapters.FlowTypeAdapter$EditViewHolder$1", "android.view.View", "v", "", "void"), 137);
    }

    // Actual click body, run by the aspect through EditClickClosure
    static final void handleClick(EditViewHolderClickListener thisObj, View view, JoinPoint joinPoint) {
        try {
            // The adapter's listener is read at click time, so a listener set after the holder was
            // created still receives clicks. getAdapterPosition may be RecyclerView.NO_POSITION
            // while the adapter has pending updates.
            if (thisObj.adapter.listener != null) {
                thisObj.adapter.listener.onItemClick(thisObj.viewHolder.getAdapterPosition());
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        EditClickClosure clickClosure =  new EditClickClosure(new Object[]{this, view, joinPoint});
        aspectOf.aroundDebouncedOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }
}
