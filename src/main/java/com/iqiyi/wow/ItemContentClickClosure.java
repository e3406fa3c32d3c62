/*
 * AspectJ around-closure that, when run, forwards a content click to
 * ContentClickListener.onContentClickInternal.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ItemContentClickClosure extends AroundClosure {
    public ItemContentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; state holds listener, view and join point in the order
        // built in onClick.
        UserVideoListItemHolder.ContentClickListener.onContentClickInternal((UserVideoListItemHolder.ContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
