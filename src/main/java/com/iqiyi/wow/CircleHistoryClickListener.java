/*
 * Click handler for one circle history row. It sends a "my_circle"/"circle" click pingback with
 * the row position and circle id, opens that circle's page, hides the row's badge, and records the
 * circle as read.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.CirclePersonHistoryEntity;

class CircleHistoryClickListener implements View.OnClickListener {
        final CircleHistoryAdapter.CircleHistoryViewHolder holder;
        final int position;
        final CirclePersonHistoryEntity.CommunityDetailBean communityDetail;

        CircleHistoryClickListener(CircleHistoryAdapter.CircleHistoryViewHolder holder, int position, CirclePersonHistoryEntity.CommunityDetailBean communityDetail) {
            this.holder = holder;
            this.position = position;
            this.communityDetail = communityDetail;
        }

        @Override
        public void onClick(View v) {
            new ClickPbParam(v)
                    .setBlock("my_circle")
                    .setRseat("circle")
                    .setPosition(String.valueOf(position))
                    .setParam("circleid", String.valueOf(communityDetail == null ? "0" : communityDetail.communityId))
                    .send();
            // communityId must parse as an int, otherwise parseInt throws NumberFormatException
            // before the badge and read state are updated.
            PageRouter.circlePage(Integer.parseInt(communityDetail.communityId)).navigation();
            holder.badge.setVisibility(View.GONE);
            CircleReadManager.getInstance().markCircleRead(communityDetail.communityId);
        }

    }
