/*
 * Around-advice closure whose run ignores its arguments and calls onPictureClick on the
 * FeedItemViewHolder stored in the first slot of its state array.
 */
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
        ((FeedItemViewHolder) this.state[0]).onPictureClick();
        return null;
    }

}
