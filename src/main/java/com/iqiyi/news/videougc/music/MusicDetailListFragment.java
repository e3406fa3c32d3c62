/*
 * One music category page: a pull-to-refresh list of songs for a material type, loaded page by
 * page through MusicApiHelper. Requests are tagged with this fragment's Rx task id and come back
 * as GetMusicListEvent on the main thread, where page 1 replaces the list and later pages append.
 * From view creation until onDestroyView, the fragment and its adapter both sit on the event bus.
 * pageNo and canLoadMore carry paging state between onRefresh, onLoadMore and the response
 * handler.
 */
package com.iqiyi.news.videougc.music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.PlayMusicEvent;
import com.iqiyi.news.videougc.network.event.GetMusicListEvent;
import com.iqiyi.news.videougc.venus.MusicListBean;
import com.iqiyi.news.videougc.venus.MusicListEntity;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.ItemExposureTracker;
import com.iqiyi.wow.MusicApiHelper;
import com.iqiyi.wow.PingBackFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.LoadingHeader;
import org.teldetix.android.widgets.springview.SpringView;

import venus.MusicEntity;

public class MusicDetailListFragment extends PingBackFragment implements ISpringView.OnFreshListener {
    private String materialType;
    private String pageTitle;
    private RecyclerView content;
    private MusicItemAdapter mMusicAdapter;
    private SpringView contentSpringView;
    /**
     * Next page to request; onRefresh resets it to 1 and each non-empty response advances it.
     */
    private int pageNo = 1;
    /**
     * Cleared when a response comes back empty, which makes onLoadMore a no-op until a later
     * refresh returns data.
     */
    private boolean canLoadMore = true;

    /**
     * materialType is sent as the category in list requests and pingbacks; pageTitle decides the
     * rank flag in onViewCreated.
     */
    public static MusicDetailListFragment createFragment(String materialType, String pageTitle) {
        MusicDetailListFragment fm = new MusicDetailListFragment();
        fm.materialType = materialType;
        fm.pageTitle = pageTitle;
        return fm;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.vc_fragment_music_detail_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // The adapter was registered in onViewCreated; unregistering it here stops bus events
        // reaching a list whose view is gone.
        EventBusHelper.unregister(mMusicAdapter);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMusicList(GetMusicListEvent event) {
        // The bus is shared, so only events carrying this fragment's task id are handled; events
        // arriving before the view is set up are dropped too.
        if (event.taskId != getRxTaskID() || mMusicAdapter == null || contentSpringView == null) {
            return;
        }
        List<MusicEntity> musicList = event.data.data.result;
        // Example: refresh sets pageNo to 1, the reply replaces the list and a non-empty reply
        // moves pageNo to 2; the next load more asks for page 2, its reply is appended and pageNo
        // becomes 3.
        if (pageNo == 0 || pageNo == 1) {
            mMusicAdapter.setDataset(musicList);
        } else {
            mMusicAdapter.addDataset(musicList);
        }
        if (!musicList.isEmpty()) {
            pageNo++;
            contentSpringView.changeFooter(512);
            canLoadMore = true;
        } else {
            contentSpringView.changeFooter(2048);
            canLoadMore = false;
        }
        contentSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            MusicApiHelper.loadMusicList(getRxTaskID(), materialType, pageNo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMusicEvent(PlayMusicEvent event) {
        if (mMusicAdapter != null) {
            // Passes the download event on so the adapter can store the file path on the matching
            // song.
            mMusicAdapter.findPlayItem(event.event);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        MusicApiHelper.loadMusicList(getRxTaskID(), materialType, pageNo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentSpringView = (SpringView) view.findViewById(R.id.music_detail_list_contentSpringView);
        contentSpringView.setCanPullRefresh(true);
        contentSpringView.setCanLoadmore(true);
        contentSpringView.setListener(this);
        contentSpringView.setHeader(new LoadingHeader());
        contentSpringView.setFooter(new LoadingFooter());
        content = (RecyclerView) view.findViewById(R.id.music_detail_list_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        content.setLayoutManager(linearLayoutManager);
        mMusicAdapter = new MusicItemAdapter(this);
        mMusicAdapter.setBlock("music_card");
        // Only the page titled exactly 热门 passes false to ignoreRankIndex, every other page passes
        // true; it must be set before holders exist, since onCreateViewHolder copies the flag into
        // each holder.
        if (TextUtils.equals("热门", pageTitle))
            mMusicAdapter.ignoreRankIndex(false);
        else
            mMusicAdapter.ignoreRankIndex(true);
        content.setAdapter(mMusicAdapter);
        EventBusHelper.register(mMusicAdapter);
        onRefresh();
        pingBackTool = new ItemExposureTracker(linearLayoutManager, content, "music", materialType, "select_music", this);
        // If pendingPb was set, runs the tracker's check once with a delay of 350 and clears the
        // flag.
        if (pendingPb) {
            pingBackTool.scheduleCheck(350L);
            pendingPb = false;
        }
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
