/*
 * Click listener for one feedback category row that sends each click through ViewClickAspect.
 * onClick builds an AspectJ join point for this listener and the clicked view, wraps it in an
 * OnClickJoinPointClosure and hands it to aroundDebouncedOnClick. The aspect decides whether the
 * closure runs onClickAdvice. The advice stores the row position in the adapter and forwards it to
 * the adapter's item listener.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

import com.iqiyi.wow.UserFeedbackFragment.FeedbackAdapter;
import com.iqiyi.wow.UserFeedbackFragment.FeedbackAdapter.FeedbackViewHolder;

class FeedbackViewHolderClickListener implements View.OnClickListener {
    /**
     * Static join-point description, built once in the static initializer, so it is set before any
     * click reaches onClick.
     */
    private static JoinPoint.StaticPart staticPart = null;
    /**
     * Holder and adapter are captured at construction so a click can read the holder's current
     * position and write the shared selection into the adapter.
     */
    final FeedbackViewHolder holder;
    final FeedbackAdapter adapter;

    static {
        initJoinPointData();
    }

    FeedbackViewHolderClickListener(FeedbackViewHolder viewHolder, FeedbackAdapter feedbackAdapter) {
        this.holder = viewHolder;
        this.adapter = feedbackAdapter;
    }

    private static void initJoinPointData() {
        Factory factory = new Factory("UserFeedbackFragment.java", FeedbackViewHolderClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.fragment.UserFeedbackFragment$FeedbackAdapter$ViewHolder$1", "android.view.View", "view", "", "void"), 425);
    }

    // Original click body, invoked through the click aspect.
    static final void onClickAdvice(FeedbackViewHolderClickListener feedbackViewHolderClickListener, View view, JoinPoint joinPoint) {
        try {
            // The position is read at click time rather than bind time, so it reflects rows that
            // have moved since binding.
            feedbackViewHolderClickListener.adapter.selectedPosition = feedbackViewHolderClickListener.holder.getAdapterPosition();
            if (feedbackViewHolderClickListener.adapter.itemClickListener != null) {
                feedbackViewHolderClickListener.adapter.itemClickListener.onItemClick(view, feedbackViewHolderClickListener.adapter.selectedPosition);
            }
        } finally {
            // The finally block reports the click to the aspect even when the item listener
            // throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new OnClickJoinPointClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
