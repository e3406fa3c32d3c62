/*
 * Carries a replyItemClick call, packed by WowCommentRecycleView, to LoginApsect so that
 * doReplyItemClick can run later.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ReplyItemClosure extends AroundClosure {
    public ReplyItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Uses six slots, not five: isSubItem sits at index 4 after position, so the join point
        // moves to index 5. Both ints are unboxed with Conversions.intValue.
        WowCommentRecycleView.doReplyItemClick((WowCommentRecycleView) state[0], (View) state[1], (CommentBaseHolder) state[2], Conversions.intValue(state[3]), Conversions.intValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
