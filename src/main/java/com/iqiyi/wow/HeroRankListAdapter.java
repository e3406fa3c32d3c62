/*
 * A RecyclerView adapter that shows hero rank entries followed by one footer row. setItems
 * replaces the list and decides whether a footer exists, and getItemCount and getItemViewType both
 * depend on that footer count. onCreateViewHolder maps view type 0 to a rank row and every other
 * type to the footer. Binding fills a rank row from its entry and attaches three click listeners,
 * each of which reads the entry's uid when it is created.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import venus.HeroRankListItemEntity;

public class HeroRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Counts data rows only, without the footer, and treats a null list as 0.
     */
    public int getDataCount(){
        return items == null ? 0 : items.size();
    }

    /**
     * setItems replaces this list by reference. The click listeners read it through the adapter
     * when they are constructed during binding.
     */
    List<HeroRankListItemEntity> items = new ArrayList<>();
    private int footerCount = 0;

    public void setItems(List<HeroRankListItemEntity> data){
        items = data;
        // The footer appears only when there is at least one entry, so an empty or null list gives
        // zero rows instead of a lone footer.
        footerCount = items != null && items.size() != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For 5 entries this returns 6: five rank rows plus the footer at position 5.
        return getDataCount() + footerCount;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions at or past the data count are the footer (type 1). With 5 entries, only
        // position 5 qualifies.
        if(footerCount != 0 && position >= getDataCount()){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RankViewHolder){
            // Footer holders never reach this point. The range check keeps items.get from being
            // called with a bad index.
            if ( position >=0 && position < getDataCount()) {
                // An entry that is null or has no vipInfo is only logged. The row then keeps
                // whatever the reused holder showed before.
                if(items != null && items.get(position) != null && items.get(position).vipInfo != null){
                    // The avatar URI is set only when the icon is non-empty; otherwise the image
                    // from the previous binding stays.
                    if(!TextUtils.isEmpty(items.get(position).vipInfo.icon)) {
                        ((RankViewHolder) holder).avatarImage.setImageURI(Uri.parse(items.get(position).vipInfo.icon));
                    }
                    ((RankViewHolder) holder).likeText.setText(LikeTextFormatter.formatLikes(items.get(position).likeCount));
                    ((RankViewHolder) holder).nameText.setText(items.get(position).vipInfo.nickname);
                    // Ranks 1, 2 and 3 each get their own text color. Every other rank gets the
                    // fallback color from the outer else.
                    int rank = items.get(position).rank;
                    ((RankViewHolder) holder).rankText.setText(LikeTextFormatter.formatCountCapped(rank));

                    if(rank <= 3){
                        if(rank == 1){
                            ((RankViewHolder) holder).rankText.setTextColor(Color.parseColor("#ff1f29"));
                        } else if(rank == 2){
                            ((RankViewHolder) holder).rankText.setTextColor(Color.parseColor("#ff9600"));
                        } else if(rank == 3){
                            ((RankViewHolder) holder).rankText.setTextColor(Color.parseColor("#ffde3b"));
                        } else {
                            ((RankViewHolder) holder).rankText.setTextColor(Color.parseColor("#dadada"));
                        }
                    } else {
                        ((RankViewHolder) holder).rankText.setTextColor(Color.parseColor("#dadada"));
                    }

                    // When the award is zero or negative, the award label is hidden with GONE so
                    // it takes no space in the row.
                    if(items.get(position).award > 0){
                        ((RankViewHolder) holder).awardText.setVisibility(View.VISIBLE);
                        ((RankViewHolder) holder).awardText.setText(LikeTextFormatter.formatReward(items.get(position).award));
                    } else {
                        ((RankViewHolder) holder).awardText.setVisibility(View.GONE);
                    }

                    ((RankViewHolder) holder).viewWorkText.setOnClickListener(new RankItemClickListener(this, holder, position));
                    ((RankViewHolder) holder).avatarImage.setOnClickListener(new RankAvatarClickListener(this, holder, position));
                    ((RankViewHolder) holder).nameText.setOnClickListener(new RankNameClickListener(this, holder, position));

                } else {
                    // Reached only for a null entry or a missing vipInfo. No click listeners are
                    // attached to the row in this case.
                    Log.d("HeroRankDebug", "后端返回数据非法");
                }

            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a rank row. Any other type becomes a footer, and getItemViewType only
        // ever produces 1 as the other type.
        if(viewType == 0){
            return new RankViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.comic_hero_rank_list_item_last_week, viewGroup, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.comic_hero_rank_list_item_footer, viewGroup, false));
        }

    }

    /**
     * ButterKnife binds the views in the constructor, so every field is ready once the holder
     * exists.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_avatar)
        SimpleDraweeView avatarImage;
        @BindView(R.id.tv_name)
        TextView nameText;
        @BindView(R.id.tv_rank)
        TextView rankText;
        @BindView(R.id.tv_like)
        TextView likeText;
        @BindView(R.id.tv_award)
        TextView awardText;
        @BindView(R.id.tv_view_work)
        TextView viewWorkText;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer rows hold no view fields, and onBindViewHolder never puts data into them.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
