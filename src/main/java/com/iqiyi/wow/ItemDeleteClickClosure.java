/*
 * AspectJ around-closure that, when run, forwards a delete click to
 * DeleteClickListener.onDeleteClickInternal.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ItemDeleteClickClosure extends AroundClosure {
    public ItemDeleteClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; state holds listener, view and join point in the order
        // built in onClick.
        UserVideoListItemHolder.DeleteClickListener.onDeleteClickInternal((UserVideoListItemHolder.DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
