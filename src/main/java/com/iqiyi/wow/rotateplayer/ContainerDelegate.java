package com.iqiyi.wow.rotateplayer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iqiyi.wow.EventBusHelper;

import butterknife.ButterKnife;

import venus.xproject.Feed;

/**
 * A full-screen page of the rotate player's list: its views bound from the layout, the video it
 * shows and its place in the list.
 */
public abstract class ContainerDelegate extends RecyclerView.ViewHolder {
    protected Feed feed;
    protected int position;

    public ContainerDelegate(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(Feed data, int position) {
        this.feed = data;
        this.position = position;
    }

    /** The page left the list: it stops hearing events. */
    public void unbind() {
        EventBusHelper.unregister(this);
    }
}
