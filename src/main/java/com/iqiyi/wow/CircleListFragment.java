/*
 * Hosts a tabbed pager of circle categories with a search button and an error page. onViewCreated
 * wires the views and requests the category list. onGetCircleClassifyList, an EventBus handler on
 * the main thread, either shows the error page or builds a CircleListAdapter and requests page 1
 * of the joined and hot circles. onGetCircleList then drops tabs that have no content, attaches
 * the adapter to the pager and tab strip, and sets up tab-click pingbacks. Both handlers ignore
 * events whose taskId differs from getRxTaskID, and a list event does nothing until the category
 * event has created the adapter.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.network.event.GetCircleClassifyListEvent;
import com.iqiyi.news.videougc.network.event.GetCircleListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.PagerSlidingTabStrip;

import venus.CommunityClassifyEntity;

public class CircleListFragment extends BaseStatusBarFragment implements TabLayout.OnTabSelectedListener {

    private CircleListAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    private CircleViewPager viewPager;
    private View errorPage;
    private ImageView errorIcon;
    private TextView errorTips;
    private TextView feedbackIcon;
    /**
     * CircleSearchClickListener reads this receiver for the search button. It stays null until
     * setPageListener is called.
     */
    BeautyResultListener pageListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.vc_fragment_circle_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.circle_detail_viewPager);
        tabStrip = view.findViewById(R.id.circle_detail_tabLayout);

        view.findViewById(R.id.circle_search).setOnClickListener(new CircleSearchClickListener(this));
        errorPage = view.findViewById(R.id.vc_error_page);
        // The error views are bound here because showNoNetwork and showEmpty write into errorIcon
        // and errorTips.
        bindErrorViews(errorPage);
        errorPage.setOnClickListener(new CircleRetryClickListener(this));
        errorPage.setVisibility(View.GONE);
        // The answer arrives in onGetCircleClassifyList. CircleRetryClickListener sends the same
        // request when the error page is tapped.
        CircleApiHelper.postCircleClassifyList(getRxTaskID(), getContext());
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCircleClassifyList(GetCircleClassifyListEvent event) {
        // Only events from requests tagged with this fragment's task id are handled; any others
        // are ignored.
        if (event != null && event.taskId == getRxTaskID()) {
            // The page is hidden first, so a retry that succeeds clears an earlier error.
            errorPage.setVisibility(View.GONE);
            if (!event.isSuccess()) {
                errorPage.setVisibility(View.VISIBLE);
                showNoNetwork();
                return;
            }
            // A successful event with any missing level of body is shown the same way as a failed
            // one.
            if (event.data == null || event.data.data == null || event.data.data.result == null) {
                errorPage.setVisibility(View.VISIBLE);
                showNoNetwork();
                return;
            }
            // The adapter gets a new list holding the categories, rather than the event's own
            // result list.
            List<CommunityClassifyEntity> circleNewsList = new ArrayList<>();
            circleNewsList.addAll(event.data.data.result);
            if (circleNewsList.isEmpty()) {
                errorPage.setVisibility(View.VISIBLE);
                showEmpty();
            } else {
                // The adapter is not attached to the pager yet; that waits for the circle list in
                // onGetCircleList.
                adapter = new CircleListAdapter(getChildFragmentManager());
                adapter.setClassifies(circleNewsList);
                CircleApiHelper.loadCircleList(getRxTaskID(), 1, "joined", "hot");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCircleList(GetCircleListEvent event) {
        // The handler needs an adapter with at least one category, so a list event that arrives
        // before the categories, or after an empty category result, changes nothing.
        if (event != null && event.taskId == getRxTaskID() && adapter != null && adapter.getClassifies().size() >= 1) {

            if (event.data != null && event.data.data != null) {
                // Without joined circles only the "joined" tab goes; otherwise an empty "hot" tab goes
                if (event.data.data.joined != null && event.data.data.joined.size() >= 1) {
                    // For example, if joined has 3 items and hot has 0, the categories [joined,
                    // hot] become [joined]. If joined is null or empty, they become [hot] whatever
                    // hot holds.
                    if (event.data.data.hot == null || event.data.data.hot.size() < 1) {
                        removeCategory(adapter.getClassifies(), "hot");
                    }
                } else {
                    removeCategory(adapter.getClassifies(), "joined");
                }
            }
            // The list data is handed over even when the event had no body to prune categories
            // with.
            adapter.setListBean(event.data);

            // The pager gets its adapter before the tab strip is bound to it, so the strip binds
            // to a pager that already has pages.
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);

            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            adapter.notifyDataSetChanged();

            // This is the adapter's own list after any removals, so tabIndex in the click callback
            // matches the tabs that are shown.
            final List<CommunityClassifyEntity> classifies = adapter.getClassifies();
            tabStrip.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
                @Override
                public void onTabClick(View tab, int position, int tabIndex) {
                    // The "joined" tab is reported as "already_join" and any other tab as "hot". Without a
                    // base activity, ce and rpage go as null.
                    PingbackSender.sendClickPingback(getBaseActivity() == null ? null : getBaseActivity().getCe(), getBaseActivity() != null ? getBaseActivity().getRpage() : null,
                            "top_line", "joined".equals(classifies.get(tabIndex).id) ? "already_join" : "hot");
                }
            });
        }
    }


    /**
     * Walks from the end, so removing an item does not shift the indices still to be visited, and
     * every match is removed, not just the first. An empty or null id does nothing. For example,
     * ids [joined, hot, joined] with "joined" remove index 2 and then index 0, which leaves [hot].
     */
    void removeCategory(List<CommunityClassifyEntity> categoryList, String removeCategoryId) {
        if (TextUtils.isEmpty(removeCategoryId)) {
            return;
        }

        for (int index = categoryList.size() - 1; index >= 0; index--) {
            if (removeCategoryId.equals(categoryList.get(index).id)) {
                categoryList.remove(index);
            }
        }
    }

    private void bindErrorViews(View view) {
        errorIcon = view.findViewById(R.id.vc_error_errorIcon);
        errorTips = view.findViewById(R.id.vc_error_tips);
        feedbackIcon = view.findViewById(R.id.vc_feedback_icon);
    }

    /**
     * Used both when the request fails and when the response has no body.
     */
    private void showNoNetwork() {
        errorIcon.setImageResource(R.drawable.vc_no_network);
        errorTips.setText(R.string.vc_no_network_info);
    }

    /**
     * Used when the request succeeds but returns zero categories.
     */
    private void showEmpty() {
        errorIcon.setImageResource(R.drawable.vc_pic_no_content);
        errorTips.setText(R.string.vc_no_circle_empty);
    }

    /**
     * CircleSearchClickListener reads this listener when the search button is tapped.
     */
    public void setPageListener(BeautyResultListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
