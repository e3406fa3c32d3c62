/*
 * AspectJ around-closure that calls WowCommentRecycleView.doNoCommentClick with the view, holder,
 * int and join point saved in its state array. The fourth entry is boxed, so Conversions.intValue
 * unboxes it first. run returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NoCommentClosure extends AroundClosure {


    public NoCommentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ins) {
        Object[] state = this.state;
        WowCommentRecycleView.doNoCommentClick((WowCommentRecycleView) state[0], (View) state[1], (CommentBaseHolder) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }

}
