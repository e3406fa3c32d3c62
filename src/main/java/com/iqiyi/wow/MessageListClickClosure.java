/*
 * An AspectJ around-closure whose run unpacks a listener, a view and a join point from its state
 * array and calls MessageListItemClickListener.onClickBody.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageListClickClosure extends AroundClosure {
    public MessageListClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow the array order built in onClick: listener, view, join point.
        MessageListItemClickListener.onClickBody((MessageListItemClickListener) state[0], ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}
