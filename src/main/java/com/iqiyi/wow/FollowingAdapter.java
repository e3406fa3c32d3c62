/*
 * Lists following entries in a RecyclerView, one item_fans_or_following row per entry, and each
 * holder receives the owning FansListFragment. The list is held by reference, so clearFollowings
 * and addFollowings edit it in place without notifying. Callers refresh the view themselves.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import venus.FollowingEntity;

public class FollowingAdapter extends RecyclerView.Adapter {
    public List<FollowingEntity> followings;
    FansListFragment fragment;
    Context context;

    public FollowingAdapter(FansListFragment fragment, List<FollowingEntity> followings) {
        this.followings = followings;
        this.fragment = fragment;
        // The context is read once here, so the fragment should be attached when the adapter is
        // built; otherwise getContext returns null and later inflation gets that null.
        this.context = fragment.getContext();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFollowingHolder(parent, viewType);
    }

    @NonNull
    public FollowingViewHolder createFollowingHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_fans_or_following, null);
        return new FollowingViewHolder(fragment, view);
    }

    public void clearFollowings() {
        followings.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFollowingHolder((FollowingViewHolder) holder, position);
    }

    public void bindFollowingHolder(@NonNull FollowingViewHolder holder, int position) {
        // Matches getItemCount, which reports zero rows for a null list.
        if (followings == null) return;
        holder.bind(followings.get(position));
    }

    public void addFollowings(List<FollowingEntity> newFollowings) {
        // Unlike binding and counting, this needs a non-null list.
        followings.addAll(newFollowings);
    }

    @Override
    public int getItemCount() {
        return followings == null ? 0 : followings.size();
    }
}
