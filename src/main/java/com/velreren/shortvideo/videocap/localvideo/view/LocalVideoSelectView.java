/*
 * Shows videos loaded by AlbumManager as a four-column grid and tracks which of them the user has
 * picked. A caller sets the listeners and select mode, then calls getAllVideos, which registers
 * this view with the shared AlbumManager and starts loading. AlbumManager answers through
 * onAlbumDataLoaded, which orders the groups, flattens them into one list and hands it to the
 * adapter and to albumDataLoadedListener. Selection changes go through onAlbumSelected, which
 * keeps selectVideoList and selectedPaths in step and pushes the paths to the adapter. reset
 * clears both lists and unregisters from AlbumManager.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.album.AlbumManager;
import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;
import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumLineModels;
import com.velreren.shortvideo.videocap.ui.view.GridSpacingItemDecoration;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import org.velreren.android.corejar.debug.CoreLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LocalVideoSelectView extends RelativeLayout implements AlbumManager.AlbumManagerListener, SVAlbumItemModel.SVAlbumSelectedListenner {
    /**
     * Columns per grid row, also used as the chunk size when groups are split into rows and as the
     * spacing decoration's column count.
     */
    static int spanCount = 4;
    public static int pageIndex;
    public static int MODE_MULTI = 1;
    Context context;
    RecyclerView recyclerView;
    View rootView;
    RelativeLayout background;
    ImageView capIcon;
    List<SVAlbumItemModel> selectVideoList;
    List<String> selectedPaths;
    VideoSelectAdapter adapter;
    SVAlbumItemModel.SVAlbumSelectedListenner albumSelectedListener;
    VideoSelectAdapter.AdapterItemClickListener itemClickListener;
    CapIconClickListener capIconClickListener;
    AlbumDataLoadedListener albumDataLoadedListener;
    /**
     * 0 means single selection; any other value, such as MODE_MULTI, makes onAlbumSelected toggle
     * items independently.
     */
    int selectMode = 0;
    /**
     * Keeps a second spacing decoration from being stacked on the grid when data is loaded again.
     */
    boolean spacingDecorationAdded;


    public LocalVideoSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public LocalVideoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(11)
    public LocalVideoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void reset() {
        selectVideoList.clear();
        selectedPaths.clear();
        // After this, later loads no longer reach this view; getAllVideos registers it again.
        AlbumManager.getInstance(context).unregisterListener(this);
    }

    void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.sv_video_select_view, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sv_layout_video);
        background = (RelativeLayout) rootView.findViewById(R.id.sv_video_select_background_view);
        capIcon = (ImageView) rootView.findViewById(R.id.sv_select_video_cap);
        capIcon.setOnClickListener(new CapIconClickForwarder(this));
        // The context field comes from getContext() rather than the constructor argument, and it
        // must be set before the adapter is built on the next lines.
        this.context = getContext();
        selectVideoList = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        adapter = new VideoSelectAdapter(this.context, selectMode);
    }

    /**
     * Only ever makes the empty background visible; nothing in this class hides it again.
     */
    public void showEmptyView(List<SVAlbumItemModel> models) {
        if (models == null || models.size() == 0) {
            background.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 数据加载完成回调
     */
    @Override
    public void onAlbumDataLoaded(Map<Long, List<SVAlbumItemModel>> resultSet, AlbumManager.AlbumDataCallback albumDataLoadedCallback) {
        List<SVAlbumLineModels> lineModels = new ArrayList<>();
        // The entries are copied into a list so they can be sorted, and the map's own iteration
        // order is not relied on.
        List<Map.Entry<Long, List<SVAlbumItemModel>>> list = new ArrayList<>(resultSet.entrySet());
        //对分组按键值降序排序
        Collections.sort(list, new Comparator<Map.Entry<Long, List<SVAlbumItemModel>>>() {
            @Override
            public int compare(Map.Entry<Long, List<SVAlbumItemModel>> obj1, Map.Entry<Long, List<SVAlbumItemModel>> obj2) {
                // Comparing obj2 to obj1 gives descending key order; for example, keys 1, 3, 2
                // become 3, 2, 1.
                return obj2.getKey().compareTo(obj1.getKey());

            }

        });
        for (Map.Entry<Long, List<SVAlbumItemModel>> entry : list) {
            List<SVAlbumItemModel> itemModels = entry.getValue();
            // Each group must hold at least one item, since get(0) is called unconditionally. The
            // first item is flagged so the grid can mark where a group starts.
            itemModels.get(0).setIsGroupFirst(true);
            SVAlbumLineModels lineModel = new SVAlbumLineModels();
            // count is the number of items in the current row. After the first row it restarts at
            // 1, so the count == 0 branch runs only for a group's first row.
            int count = 0;
            for (SVAlbumItemModel item : itemModels) {

                if (count == 0) {
                    lineModel.setIsGroupFirst(item.isGroupFirst());

                }
                if (count < spanCount) {
                    lineModel.addAlbumModel(item);
                    count++;
                    continue;
                }
                // Take a group of six items: items 0 to 3 fill the first row. Item 4 finds count
                // at 4, so it closes that row and opens a new one with count 1, and item 5 then
                // joins it.
                if (lineModel.getAlbumItemModels().size() != 0) {
                    CoreLog.log("Album:", "add models");
                    lineModels.add(lineModel);
                }
                lineModel = new SVAlbumLineModels();
                lineModel.addAlbumModel(item);
                count = 1;
            }
            // Adds the last, partly filled row; in the six-item example this is the row holding
            // items 4 and 5.
            if (count <= spanCount && lineModel.getAlbumItemModels() != null && lineModel.getAlbumItemModels().size() >= 1) {
                lineModels.add(lineModel);
            }
        }
        // Flattening the rows gives back the items group by group, in descending key order, which
        // is the order the adapter shows.
        List<SVAlbumItemModel> itemModels = new ArrayList<>();
        for (int i = 0; i < lineModels.size(); i++) {
            for (int j = 0; j < lineModels.get(i).getAlbumItemModels().size(); j++) {
                itemModels.add(lineModels.get(i).getAlbumItemModels().get(j));
            }
        }
        adapter.setAlbumSelectedListener(albumSelectedListener);
        adapter.setItemClickListener(itemClickListener);
        adapter.setData(itemModels);
        recyclerView.setHasFixedSize(true);
        if (!spacingDecorationAdded) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                    SVDisplayUtils.dip2px(getContext(), 4.0F), false));
            spacingDecorationAdded = true;
        }
        // A new layout manager and the adapter are set on every load, so each load rebinds the
        // whole grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        showEmptyView(itemModels);
        // albumDataLoadedListener is called without a null check, so it must be set before
        // getAllVideos.
        albumDataLoadedListener.onDataLoaded(itemModels);
    }

    public void refreshFirstItem() {
        // Refreshes only if the first cell is currently laid out; otherwise it is bound normally
        // when it appears.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            ((VideoSelectAdapter.ItemViewHolder) holder).refresh();
        }


    }

    /**
     * 注册监听并加载全部视频资源
     */
    public void getAllVideos() {
        AlbumManager.getInstance(context).registerListener(this);
        AlbumManager.getInstance(context).loadVideos();

    }

    public int getSelectMode() {
        return selectMode;
    }

    public List<SVAlbumItemModel> getSelectVideoList() {
        return selectVideoList;
    }

    /**
     * 选择变更回调
     *
     * @param model 选择对象
     */
    @Override
    public void onAlbumSelected(SVAlbumItemModel model) {
        // model.isPick() is treated as the state before this tap. In single mode both lists are
        // emptied first, so tapping the picked item leaves nothing selected, and tapping another
        // item replaces the selection.
        if (selectMode == 0) {
            selectVideoList.clear();
            selectedPaths.clear();
            if (!model.isPick()) {
                selectVideoList.add(model);
                selectedPaths.add(model.getPath());
            }

        } else {
            // In multi mode a tap toggles the item; remove drops the first equal entry from each
            // list, so the two lists stay in step.
            if (model.isPick()) {
                selectVideoList.remove(model);
                selectedPaths.remove(model.getPath());

            } else {
                selectVideoList.add(model);
                selectedPaths.add(model.getPath());
            }

        }
        // The whole path list is passed after every change so the adapter can redraw which cells
        // are picked.
        adapter.setSelectedPaths(selectedPaths);


    }


    public void setAlbumDataLoadedListener(AlbumDataLoadedListener albumDataLoadedListener) {
        this.albumDataLoadedListener = albumDataLoadedListener;
    }

    public void setAlbumSelectedListenner(SVAlbumItemModel.SVAlbumSelectedListenner albumSelectedListener) {
        this.albumSelectedListener = albumSelectedListener;
    }

    public void setCapIconClickListener(CapIconClickListener capIconClickListener) {
        this.capIconClickListener = capIconClickListener;
    }

    public void setItemClikckListener(VideoSelectAdapter.AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置选择模式，默认为0
     *
     * @param selectMode 选择模式
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        // Also forwards the mode to the adapter, which was built with mode 0.
        adapter.setSelectMode(selectMode);
    }


    public interface AlbumDataLoadedListener {
        void onDataLoaded(List<SVAlbumItemModel> itemModels);
    }

    public interface CapIconClickListener {
        void onCapIconClick();
    }

	/**
	 * Click listener for the capture icon that routes each click through PingbackAspect before it
	 * reaches the owner's capIconClickListener.
	 */
	static class CapIconClickForwarder implements View.OnClickListener {
		static JoinPoint.StaticPart onClickJoinPoint;
		LocalVideoSelectView owner;

		CapIconClickForwarder(LocalVideoSelectView owner) {
			this.owner = owner;
		}

		/**
		 * Builds the static join point once, from the static initializer, so each click only needs
		 * Factory.makeJP.
		 */
		private static void registerJoinPoints() {
			Factory factory = new Factory("LocalVideoSelectView.java", CapIconClickForwarder.class);
			onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectView$1", "android.view.View", "v", "", "void"), 75);
		}

		/**
		 * Runs the owner's capIconClickListener, which must be set before the icon is clicked.
		 * afterClick sits in finally so the pingback is reported even if the listener throws.
		 */
		static void onClick(CapIconClickForwarder listener, View view, JoinPoint joinPoint) {

		try{
			listener.owner.capIconClickListener.onCapIconClick();
		}finally{
			PingbackAspect.aspectOf().afterClick(joinPoint);
		}

		}

		@Override
		public void onClick(View view) {
			// Packs this forwarder, the clicked view and the join point into an AspectClosure and
			// lets aroundClick decide how the click proceeds.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
			Object[] _args = new Object[] { this, view, joinPoint};
			pingbackAspect.aroundClick(new AspectClosure(_args).linkClosureAndJoinPoint(69648));
		}

		static{	
			registerJoinPoints();
		}


	}
}
