/*
 * Extends CommentListAdapter with view types 312 to 317, each inflated from its own wow layout
 * into a dedicated holder class. createHolder tries these types first and, when none matches,
 * delegates to the parent, so types 300 to 311 still get the parent's holders. Type 317, which the
 * parent reports for positions outside the list, becomes a WowNoCommentHolder.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class CommentWowAdapter extends CommentListAdapter
{
    public CommentWowAdapter(Context context)
    {
        super(context);
    }

    @Override
    public CommentBaseHolder createHolder(ViewGroup parent, int viewType)
    {
        CommentBaseHolder holder = null;
        View v;
        switch (viewType)
        {
            case 317:
                v = inflater.inflate(R.layout.wow_comment_empty, parent, false);
                holder = new WowNoCommentHolder(v);
                break;
            case 315:
                v = inflater.inflate(R.layout.comment_wow_all, parent, false);
                holder = new WowTextCommentHolder(v);
                break;

            // 312 and 315 share WowTextCommentHolder and differ only in layout.
            case 312:
                v = inflater.inflate(R.layout.comment_wow_hot, parent, false);
                holder = new WowTextCommentHolder(v);
                break;
            case 314:
                v = inflater.inflate(R.layout.comment_wow_reply, parent, false);
                holder = new ReplyHolder(v);
                break;
            case 313:
                v = inflater.inflate(R.layout.comment_wow_comment, parent, false);
                holder = new WowCommentHolder(v);
                break;

            case 316:
                v = inflater.inflate(R.layout.comment_wow_more, parent, false);
                holder  = new WowMoreCommentViewHolder(v);
                break;

        }

        // The listener is set here only for holders built in this switch; the parent's
        // createHolder attaches it to its own holders.
        if(holder!=null)
            holder.setCommentAboutListener(aboutListener);
        else
        {
            holder = super.createHolder(parent, viewType);
        }

        return holder;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
}
