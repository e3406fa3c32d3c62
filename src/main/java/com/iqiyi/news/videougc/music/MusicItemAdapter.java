package com.iqiyi.news.videougc.music;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.downloadgo.DGOUtils;
import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.news.videougc.event.StopMusicEvent;
import com.iqiyi.wow.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.MusicEntity;

public class MusicItemAdapter extends RecyclerView.Adapter<MusicItemView> {

    private List<MusicEntity> mDataset = new ArrayList<>();
    /**
     * Position of the playing row; -1 means no row is playing.
     */
    int activeIndex = -1;
    private boolean ignoreRankIndex;
    WeakReference<BaseFragment> baseFragment;

    private String block;

    public MusicItemAdapter(BaseFragment baseFragment) {
        if (baseFragment != null) {
            this.baseFragment = new WeakReference<BaseFragment>(baseFragment);
        }
    }

    /**
     * A null list is ignored.
     */
    public void addDataset(List<MusicEntity> dataset) {
        if (dataset == null) {
            return;
        }
        mDataset.addAll(dataset);
        notifyDataSetChanged();
    }

    /**
     * Stores the downloaded file path on the first entry whose hashed musicFile URL matches the
     * task id. It notifies even when nothing matches.
     */
    public void findPlayItem(GoEvent goEvent) {
        for (MusicEntity musicEntity : mDataset) {
            if (TextUtils.equals(DGOUtils.hashKeyForTaskUrl(musicEntity.musicFile), goEvent.taskId)) {
                musicEntity.musicFilePath = goEvent.filePath;
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The active row gets its own view type, so it never shares a holder with inactive rows.
        return position == activeIndex ? 1 : 2;
    }

    public void ignoreRankIndex(boolean ignoreRankIndex) {
        this.ignoreRankIndex = ignoreRankIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicItemView holder, final int position) {

        final MusicEntity entity = mDataset.get(position);
        // Falls back to "" once the fragment has been collected.
        holder.onBindData(entity, position, baseFragment != null && baseFragment.get() != null ? baseFragment.get().getCe() : "");
        // The listener captures the position from this bind. notifyDataSetChanged rebinds every
        // row, so the position stays current after the list changes.
        holder.itemView.setOnClickListener(new MusicItemAdapter$1(this, position, entity));
        holder.setActiveState(position == activeIndex);
    }

    @NonNull
    @Override
    public MusicItemView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(MusicItemView.LAYOUT_RES, viewGroup, false);
        MusicItemView musicItemView = new MusicItemView(view);
        // These are applied only when a holder is created; later setBlock or ignoreRankIndex calls
        // do not reach existing holders.
        musicItemView.setBlock(block);
        musicItemView.setIgnoreRankIndex(ignoreRankIndex);
        return musicItemView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMusicEvent(StopMusicEvent stopMusicEvent) {
        activeIndex = -1;
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    public void setBlock(String block) {
        this.block = block;
    }

    /**
     * A null list is ignored and leaves the current items unchanged. Otherwise the items are
     * copied into this adapter's own list.
     */
    public void setDataset(List<MusicEntity> dataset) {
        if (dataset == null) {
            return;
        }
        mDataset.clear();
        mDataset.addAll(dataset);
        notifyDataSetChanged();
    }
}
