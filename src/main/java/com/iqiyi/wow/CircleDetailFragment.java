/*
 * Shows a paged list of circles for one category. Pages are requested through
 * CircleApiHelper.loadCircleList under the fragment's Rx task id and come back as
 * GetCircleListEvent on the main thread. onGetCircleList passes matching events to showList, which
 * picks the category's sub-list, fills the adapter, and updates page, hasMore and the spring view
 * footer. Pull to refresh resets page to 1, and pull to load more asks for the current page. A
 * listBean set before the view is created is shown at once instead of sending the first request.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.network.event.GetCircleListEvent;
import com.iqiyi.news.videougc.venus.CircleListBean;
import com.iqiyi.news.videougc.venus.CircleListEntity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.LoadingHeader;
import org.teldetix.android.widgets.springview.SpringView;

import venus.CommunityEntity;

public class CircleDetailFragment extends PingBackFragment implements ISpringView.OnFreshListener {
    private SpringView springView;
    private RecyclerView recyclerView;
    private CircleSearchAdapter adapter;
    /**
     * Only "joined", "hot" or "recommend" selects a sub-list in showList; any other value gives a
     * null list.
     */
    private String category;
    /**
     * Next page to request; showList advances it only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Set false by an empty or missing page, which stops onLoadMore from requesting until a later
     * non-empty page sets it true again.
     */
    private boolean hasMore = true;
    CircleListBean listBean;

    public static CircleDetailFragment newInstance(String category, String title) {
        CircleDetailFragment fragment = new CircleDetailFragment();
        // Category is kept both in the field and in the arguments, so onCreateView can read it
        // back after the system recreates the fragment.
        fragment.category = category;
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    void showList(CircleListBean result) {
        List<CommunityEntity> list = null;

        if (result != null && result.data != null) {
            switch (category) {
                case "joined":
                    list = result.data.joined;
                    break;
                case "hot":
                    list = result.data.hot;
                    break;
                case "recommend":
                    list = result.data.recommend;
                    break;
                default:
                    break;
            }
        }

        // Page 0 or 1 replaces the rows and later pages append. For example, after a refresh page
        // is 1, so a 20-row reply replaces the list and page becomes 2; the next load more then
        // appends page 2.
        if (page == 0 || page == 1) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }

        // An empty or null list marks the end: the footer switches to its other state and hasMore
        // turns false.
        if (list != null && !list.isEmpty()) {
            page++;
            springView.changeFooter(512);
            hasMore = true;
        } else {
            springView.changeFooter(2048);
            hasMore = false;
        }

        // Ends any running refresh or load-more animation in both branches.
        springView.onFinishFreshAndLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated fragment lacks the field set in newInstance, so category comes from the
        // arguments.
        if (category == null && getArguments() != null) {
            category = getArguments().getString("category");
        }
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.vc_fragment_circle_detail_list, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCircleList(GetCircleListEvent event) {
        // Events carrying another task id are ignored.
        if (event.taskId == getRxTaskID()) {
            // adapter and springView are made in onViewCreated, so an event arriving earlier is
            // dropped.
            if (adapter == null || springView == null) {
                return;
            }

            showList(event.data);
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            CircleApiHelper.loadCircleList(getRxTaskID(), page, category);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        CircleApiHelper.loadCircleList(getRxTaskID(), page, category);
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

        springView = view.findViewById(R.id.circle_detail_list_contentSpringView);
        springView.setCanPullRefresh(true);
        springView.setCanLoadmore(true);
        springView.setListener(this);
        springView.setHeader(new LoadingHeader());
        springView.setFooter(new LoadingFooter());

        recyclerView = view.findViewById(R.id.circle_detail_list_content);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleSearchAdapter(this, category, false);
        recyclerView.setAdapter(adapter);

        // A preloaded listBean is shown without a request; otherwise the first page is fetched.
        if (listBean != null) {
            showList(listBean);
        } else {
            onRefresh();
        }

        // The pingback seat comes from the category: "joined" maps to "already_join", "hot" stays
        // "hot", and anything else is empty.
        String rseat = "joined".equals(category) ? "already_join" : "hot".equals(category) ? "hot" : "";
        pingBackTool = new ItemExposureTracker(layoutManager, recyclerView, rseat, "", "select_circle", this);
        // An exposure check flagged earlier through pendingPb, before the tracker existed, is
        // scheduled now with a 350 ms delay, and the flag is cleared.
        if (pendingPb) {
            pingBackTool.scheduleCheck(350L);
            pendingPb = false;
        }
    }

    public void setListBean(CircleListBean listBean) {
        this.listBean = listBean;
    }
}
