/*
 * Shows one community row in a RecyclerView list. The constructor injects the views with
 * ButterKnife; bind then fills them with the community's avatar, title, latest feed description
 * and publish time. It also keeps the entity that the click handler reads later, so clicks act on
 * whatever bind stored last.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.DateUtils;

import venus.CommunityFeedEntity;

public class CommunityFeedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_expand_fans_view_user_photo)
    public SimpleDraweeView avatarView;

    @BindView(R.id.item_expand_fans_view_user_name)
    public TextView nameView;

    @BindView(R.id.item_expand_fans_view_user_sign)
    public TextView descView;

    @BindView(R.id.item_expand_fans_view_publish_time)
    public TextView timeView;

    Context context;

    CommunityFeedEntity entity;

    CountUtils.CountListener listener;

    public CommunityFeedViewHolder(Context context, View itemView, CountUtils.CountListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        // The @BindView fields stay null until this runs, so bind must not be called before
        // construction finishes.
        ButterKnife.bind(this, itemView);
    }

    @OnSingleClick(R.id.profile_following_item_community_view)
    public void onCommunityClick(View v) {
        // Does nothing unless bind stored an entity with a community. The same id is navigated to and
        // then reported to the listener.
        if (entity == null || entity.community == null) {
            return;
        }
        PageRouter.circlePage(entity.community.communityId).navigation();
        if (listener != null) {
            listener.onCountChanged(entity.community.communityId);
        }
    }

    public void bind(CommunityFeedEntity entity) {
        // Stored before the null checks, so a null or community-less entity disables the click.
        // The views keep showing the previous row's contents.
        this.entity = entity;
        if (entity == null || entity.community == null) {
            return;
        }
        avatarView.setImageURI(entity.community.headImageUrl);
        nameView.setText(entity.community.title);
        // Without a feed, a fixed placeholder message replaces the description.
        descView.setText(entity.feed == null ? "本圈今天还没有新动态，速来抢占高地！" : entity.feed.desc);
        // Without a feed the time is blanked rather than left from an earlier row.
        timeView.setText(entity.feed == null ? "" : DateUtils.getPublishTime(entity.feed.publishTime));
    }


}
