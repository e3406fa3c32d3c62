package com.iqiyi.wow;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.List;

import venus.CirclePersonHistoryEntity;
import venus.CircleReadRecordBoxEntity;

/**
 * Adapter over the person-history list. Unread badges are computed from readRecordBoxes and
 * loadTime, both captured in setData.
 */
public class CircleHistoryAdapter extends RecyclerView.Adapter{

    private List<CirclePersonHistoryEntity> personHistoryList;

    List<CircleReadRecordBoxEntity> readRecordBoxes;
    long loadTime;

    /**
     * Every item uses the same layout; viewType is ignored.
     */
    @NonNull
    public CircleHistoryViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130968755, parent, false);
        return new CircleHistoryViewHolder(view, parent);
    }

    public void bindViewHolder(@NonNull CircleHistoryViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to it. The list is
     * swapped at once, but the read records and the refresh are posted. getItemCount can therefore
     * report the new size before notifyDataSetChanged runs.
     */
    public void setData(List<CirclePersonHistoryEntity> data) {
        personHistoryList = data;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // loadTime and the read records are captured together, and isUnread compares them
                // in bind.
                loadTime = System.currentTimeMillis();
                readRecordBoxes = CircleReadManager.getInstance().getReadRecords();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        return CollectionUtils.isNullOrEmpty(personHistoryList) ? 0 : personHistoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CircleHistoryViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    class CircleHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dvPoster)
        SimpleDraweeView cover;
        @BindView(R.id.ivDot)
        ImageView badge;
        @BindView(com.iqiyi.card.R.id.tv_title)
        TextView title;
        @BindView(R.id.layoutShrinkTitle)
        View clickArea;
        ViewGroup parentGroup;

        public CircleHistoryViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            parentGroup = parent;
        }

        public void bind(int position) {
            // Rows with a null entry or no communityDetail return early. A recycled view then
            // keeps the content it showed before.
            if (personHistoryList == null || personHistoryList.get(position) == null || personHistoryList.get(position).communityDetail == null) {
                return;
            }
            CirclePersonHistoryEntity circleHistoryEntity = personHistoryList.get(position);
            CirclePersonHistoryEntity.CommunityDetailBean communityDetailBean = circleHistoryEntity.communityDetail;
            cover.setImageURI(Uri.parse(communityDetailBean.headImageUrl));
            title.setText(communityDetailBean.title);

            if (CircleReadManager.getInstance().isUnread(circleHistoryEntity, readRecordBoxes, loadTime)) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }

            // A new listener is created on every bind, carrying the current position. It replaces
            // any earlier listener on the recycled view.
            clickArea.setOnClickListener(new CircleHistoryClickListener(this, position, communityDetailBean));
        }
    }
}
