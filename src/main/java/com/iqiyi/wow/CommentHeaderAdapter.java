/*
 * Puts an optional single header row in front of the comment rows of CommentWowAdapter. When
 * headerView is non-null, position 0 reports view type 273 and gets a HeaderHolder wrapping
 * headerView itself. Every later position is shifted down by one before the parent looks up its
 * type or binds it. getItemCount, getItemViewType and bindItem all go through getHeaderCount, so
 * counting, typing and binding use the same shift.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class CommentHeaderAdapter extends CommentWowAdapter
{
    LinearLayout headerView;
    LayoutInflater inflater2;
    LinearLayout extraView = null;

    public CommentHeaderAdapter(Context context)
    {
        super(context);
    }

    protected int getBaseItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public CommentBaseHolder createHolder(ViewGroup parent, int viewType)
    {
        // Context and inflater2 are refreshed from the parent on every holder creation, so they
        // follow whichever RecyclerView asked for the holder.
        context = parent.getContext();
        inflater2 = LayoutInflater.from(context);
        if (viewType == 273)
            return createHeaderHolder(headerView);

        return createBaseHolder(parent, viewType);
    }

    @Override
    public void bindItem(CommentBaseHolder holder, int position)
    {
        int type = holder.getItemViewType();
        // Both the holder and the adapter record the header count (0 or 1) as the index where
        // comments start, even when the row being bound is the header itself.
        holder.mCommentPosition = getHeaderCount();
        commentPosition = getHeaderCount();
        if(type == 273)
            return ;

        // Uses the holder's own adapter position rather than the position argument; with a header,
        // adapter position 3 binds items.get(2).
        super.bindItem(holder, holder.getAdapterPosition() - getHeaderCount());
    }

    protected CommentBaseHolder createHeaderHolder(View v)
    {
        return new HeaderHolder(v);
    }

    protected CommentBaseHolder createBaseHolder(ViewGroup parent, int type)
    {
        return super.createHolder(parent, type);
    }

    public int getHeaderCount()
    {
        // At most one header is supported: 1 when headerView is set, otherwise 0.
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        if (headerView != null && position == 0) {
            return 273;
        }
        else {
            return getBaseItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentBaseHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    static class HeaderHolder extends CommentBaseHolder
    {
        public HeaderHolder(View itemView)
        {
            super(itemView);
        }
    }
}
