/*
 * Callbacks for banner items: a community tap, a feed tap with its discover entry, and a follow
 * action on a community, each given the tapped view.
 */
package com.iqiyi.wow;

import android.view.View;

import venus.CommunityEntity;
import venus.DiscoverCircleEntity;
import venus.FeedsInfo;

public interface BannerClickListener {
    /**
     * 社区 -- 点击事件
     */
    void onCommunityClick(CommunityEntity entity, View view);

    /**
     * 动态 -- 点击事件
     */
    void onFeedsClick(FeedsInfo feedsInfo, DiscoverCircleEntity discoverEntity, View view);

    /**
     * 关注社区
     */
    void onCommunityAction(CommunityEntity entity, View view);

}
