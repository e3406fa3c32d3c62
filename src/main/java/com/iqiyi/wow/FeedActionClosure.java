package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FeedActionClosure extends AroundClosure {

    public FeedActionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state must hold holder, view and join point in that order. The argument passed to
        // run is ignored.
        FeedAdapter.FeedViewHolder.onClickBody((FeedAdapter.FeedViewHolder) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }

}
