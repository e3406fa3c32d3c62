package com.iqiyi.wow;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;

import venus.CommunityEntity;

/**
 * Binds one community row. Show pingbacks for the row arrive through onPBTBlock.
 */
public class CircleItemViewHolder extends RecyclerView.ViewHolder implements BlockPingbackHelper.PingbackBlockListener {
    public static final int ITEM_LAYOUT = R.layout.vc_item_circle;
    SimpleDraweeView cover;
    ImageView goToDetailButton;
    TextView name;
    TextView desc;
    CommunityEntity community;

    public CircleItemViewHolder(View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.vc_item_circle_cover);
        name = itemView.findViewById(R.id.vc_item_circle_name);
        desc = itemView.findViewById(R.id.vc_item_circle_desc);
        goToDetailButton = itemView.findViewById(R.id.vc_item_circle_go_to_detail_btn);

        DraweeStyleUtil.setCornerRadius(cover, SizeUtils.dp2px(5.0F));
    }

    void bindData(@Nullable CommunityEntity communityEntity, int pos, String rpage, String block) {
        // A null entity leaves the row as it was, including the community kept for pingbacks.
        if (communityEntity == null) {
            return;
        }
        community = communityEntity;
        cover.setImageURI(communityEntity.headImageUrl);
        name.setText(communityEntity.title);
        desc.setText(communityEntity.desc);
        // A new listener is made on each bind, so each click reports the rpage and block of the
        // latest bind.
        goToDetailButton.setOnClickListener(new CircleItemClickListener(this, communityEntity, rpage, block));
    }

    public void onCircleSelected(String circleId) {

    }

    @Override
    public void onPBTBlock(String pbTimeStamp, int vType, String rSeat, String rPage, String rBlock) {
        // Only the "select_circle" block reports. With no community bound, the id is sent as an
        // empty string.
        if ("select_circle".equals(rBlock))
            PingbackSender.sendShowPingback(rPage, rBlock, rSeat, community == null ? "" : String.valueOf(community.communityId), null);
    }
}
