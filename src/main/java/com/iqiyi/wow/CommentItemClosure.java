/*
 * Carries a commentItemClick call, packed by WowCommentRecycleView, to LoginApsect so that
 * doCommentItemClick can run later.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommentItemClosure extends AroundClosure {
    public CommentItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the five slots in the order commentItemClick stores them and unboxes position with
        // Conversions.intValue. The args parameter is ignored.
        WowCommentRecycleView.doCommentItemClick((WowCommentRecycleView) state[0], (View) state[1], (CommentBaseHolder) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
