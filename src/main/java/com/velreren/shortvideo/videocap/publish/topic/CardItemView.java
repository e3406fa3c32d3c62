package com.velreren.shortvideo.videocap.publish.topic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the topic picker's search bar click (TopicSelectActivity.SearchClickListener) inside the pingback aspect's
 * around advice; the state holds the listener, the view and the join point, in onClick's order.
 */
class CardItemView extends AroundClosure {
    CardItemView(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        TopicSelectActivity.SearchClickListener.onClickBody((TopicSelectActivity.SearchClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
