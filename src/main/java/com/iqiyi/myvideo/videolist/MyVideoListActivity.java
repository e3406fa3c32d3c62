/*
 * Screen that lists videos in a pull-to-refresh RecyclerView and switches between the list, a
 * no-network view and a no-data view. onCreate builds the views, makes a VideoListLoader the
 * controller, gives its adapter callback to the adapter and starts it. Refresh and load-more
 * requests check the network and then go to the controller. Results come in through the public
 * methods onVideoListLoaded, onItemChanged and removeItem.
 */
package com.iqiyi.myvideo.videolist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.videougc.R;
import com.velreren.baselib.net.NetWorkTypeUtils;

import java.util.List;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import venus.myvideo.MyShortVideoListEntity;

@Route(path = "/videougc/1099")
public class MyVideoListActivity
	extends com.iqiyi.ui.activity.BaseActivity
	implements org.velreren.basecore.widget.ptr.listener.PtrCallbacks.OnRefreshListener
{
	static String TAG = "MyVideoListActivity";

	View titleLayout;
	PtrSimpleRecyclerView recyclerView;
	VideoListAdapter adapter;
	VideoListController controller;

	View noNetworkView;
	View noDataView;
	TextView noDataText;

	int pageIndex;
	boolean needRefresh = false;

	/**
	 * Removes one row and lowers pageIndex by one. Any exception is caught and ignored, and if the
	 * adapter throws, pageIndex stays unchanged.
	 */
	public void removeItem(int itemPosition) {
		try {
			if (this.adapter != null){
				this.adapter.removeItem(itemPosition);
			}
			this.setPageIndex(--pageIndex);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the list, stores videosList in the adapter and notifies it by loadMode. Mode 1 redraws
	 * everything and switches to the no-data view when the list is null or empty. Mode 2 notifies
	 * only the given range. Any other mode stores the data without notifying.
	 */
	public void onVideoListLoaded(List<MyShortVideoListEntity.VideoInfo> videosList, int rangeStart, int rangeCount, boolean isLoadMore, int loadMode) {
		showContent();
		// The end-marker item is appended to the caller's own list and counted, so rangeStart 20
		// with rangeCount 10 becomes a change notice for 11 items starting at 20.
		if(isLoadMore && videosList != null && videosList.size()>0){
			MyShortVideoListEntity.VideoInfo loadMoreIndicatorVideoInfo = new MyShortVideoListEntity.VideoInfo();
			loadMoreIndicatorVideoInfo.isNoMoreDataViewType = true;
			videosList.add(loadMoreIndicatorVideoInfo);
			rangeCount += 1;
		}

		if (this.adapter != null) {
			this.adapter.setData(videosList);
			if (loadMode == 1){
				if (videosList == null || videosList.size() == 0){
					this.showNoData();
				}
				this.adapter.notifyDataSetChanged();
			}else if (loadMode == 2){
				this.adapter.notifyItemRangeChanged(rangeStart,rangeCount);
			}
		}

		// With isLoadMore, loading stops with the end text and pull-to-load is turned off;
		// otherwise loading stops plainly and pull-to-load is turned back on.
		if(isLoadMore) {
			if(recyclerView != null) {
				recyclerView.stop("没有更多了");
				recyclerView.setPullLoadEnable(false);
			}
		}else {
			if(recyclerView != null) {
				recyclerView.stop();
				recyclerView.setPullLoadEnable(true);
			}
		}
	}

	public void onItemChanged(int itemPosition){
		try{
			if(this.adapter != null){
				adapter.notifyItemChanged(itemPosition);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Wires back navigation on the title bar, sets up the list with the adapter and a vertical
	 * layout, lets a tap on the no-network view retry a refresh, then starts an automatic refresh.
	 */
	void initViews() {
		titleLayout = findViewById(R.id.phoneTitleLayout);
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyVideoListActivity.this.onBackPressed();
			}
		});
		recyclerView = (PtrSimpleRecyclerView) findViewById(R.id.ptr_content_view);
		adapter = new VideoListAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setOnRefreshListener(this);
		noNetworkView = findViewById(R.id.no_network_content);
		noNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		noDataView = findViewById(R.id.no_data_content);
		noDataText = findViewById(R.id.my_video_no_data_text);
		recyclerView.setPullRefreshEnable(true);
		recyclerView.doAutoRefresh();
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Stops loading and turns off pull-to-load before hiding the list.
	 */
	public void showNoNetwork() {
		recyclerView.stop();
		recyclerView.setPullLoadEnable(false);
		noNetworkView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
	}

	public void showNoData() {
		recyclerView.stop();
		recyclerView.setPullLoadEnable(false);
		noNetworkView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	public void showContent() {
		noNetworkView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
		if(!NetWorkTypeUtils.isNetAvailable(this)) {
			showNoNetwork();
			return;
		}
		controller.loadMore();
	}

	@Override
	public void onRefresh() {
		if(!NetWorkTypeUtils.isNetAvailable(this)) {
			showNoNetwork();
			return;
		}
		controller.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_video_list);
		setTitleBarEnabled(true);
		getTitleBarView().setBackgroundColor(Color.parseColor("#1A1A1A"));
		initViews();
		noDataText.setText("暂无作品");
		controller = new VideoListLoader(this);
		adapter.setCallback(controller.getAdapterCallback());
		controller.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.release();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs one refresh each time needRefresh is set and clears the flag, so later starts do
		// not repeat it.
		if (needRefresh){
			this.recyclerView.doAutoRefresh();
			needRefresh = false;
		}
	}
}
