/*
 * Shows a paged list of a user's fans in a RecyclerView with pull-to-refresh and load-more.
 * loadPage only sends an async request tagged with this fragment's task id. The result comes back
 * on the main thread to onFollowingEntityEvent, which ignores other task ids, replaces the list or
 * appends to it, and advances page. page and listEntity are the state shared between the refresh
 * and load-more callbacks and that handler. Subclasses change the request, title and empty-state
 * text, and the host context must implement OnListInteractionListener or attaching fails.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.FollowingBean;
import venus.FollowingEntity;
import venus.FollowingListEntity;

/**
 * 粉丝列表
 */
public class FansListFragment extends BaseFragment implements  ISpringView.OnFreshListener {


    /**
     * Created in initViews, so it is null until the view exists; refreshAdapter checks for that.
     */
    FollowingAdapter adapter;
    /**
     * Set in onCreate from the "userId" argument, or from the logged-in user when that is missing
     * or empty; updateTitle and the pingback methods read it afterwards.
     */
    String userId = null;

    /**
     * Assigned in onAttach and cleared in onDetach, so it is only set while attached.
     */
    private FansListFragment.OnListInteractionListener listener;

    //==========Ui===========
    @BindView(R.id.spring_view)
    SpringView springView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    //========Data==========
    public final int startPage = 1;

    /**
     * Last successfully received page, or null before the first success; while null, onLoadMore
     * sends nothing.
     */
    public FollowingListEntity listEntity;
    public final int pageSize = 20;
    /**
     * Stays 1 in this class, so initViews always picks the linear layout.
     */
    private int spanCount = 1;
    public List<FollowingEntity> items = new ArrayList<>();
    /**
     * Next page number to request. onRefresh resets it to startPage, and a successful response
     * raises it by one unless it is an empty first page, so after pages 1 and 2 arrive it is 3.
     */
    int page = 1;


    private void initViews(View rootView) {
        Context context = rootView.getContext();

        // Turns on both pull-to-refresh and load-more, with this fragment as the listener, so the
        // gestures reach onRefresh and onLoadMore.
        springView.setFooter(new LoadingFooter());
        springView.setType(4);
        springView.setCanLoadmore(true);
        springView.setCanPullRefresh(true);
        springView.setListener(this);

        // A value of 1 or less gives a vertical list; 2 would give a two-column grid.
        if (spanCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
        adapter = new FollowingAdapter(this, items);
        recyclerView.setAdapter(adapter);

    }

    public void updateTitle() {
        // Picks "我的" for your own id and "TA的" for anyone else, so another user's list is titled
        // "TA的粉丝".
        String title = userId.equals(PassportUtil.getUserId()) ? "我的" : "TA的";
        setTitle(title + getTitleName());
    }

    protected void loadPage(int page, int pageSize) {
        // Nothing is returned here: the subscriber carries getRxTaskID(), and
        // onFollowingEntityEvent accepts only events with that taskId.
        NetworkApi.asyncServiceOf(UserZoneApi.class).getRxFansList(userId, page, pageSize)
                .subscribe(new BaseEventSubscriber(getRxTaskID()));
    }

    /**
     * LOADING shows overlay 0 and leaves load-more alone. EMPTY shows overlay 3. Any other state
     * on the first page shows overlay 1. Those last two then fall through to disable load-more. An
     * error on a later page keeps the loaded rows, hides the overlay and only shows a toast, so
     * load-more stays enabled; for example, a failure on page 3 just shows "网络不给力".
     */
    void handleState(LoadState state) {
        switch (state) {

            case TYPE_LOADING:
                showError(0);
                return;
            case TYPE_EMPTY:
                showError(3);
                break;
            default:
                if (page == startPage) {
                    showError(1);
                    break;
                }
                hideError();
                TextToast.showShortToast(getActivity(), "网络不给力");
                return;
        }

        springView.setCanLoadmore(false);

    }

    public String getTitleName() {
        return "粉丝";
    }

    /**
     * Empties the adapter's rows so an empty first page leaves no stale entries on screen.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearFollowings();
            adapter.notifyDataSetChanged();
        }
    }

    void resetLoadState() {
        hideError();
        springView.setCanLoadmore(true);
    }

    /**
     * The event handler calls this first, so the spinner stops and load-more is re-enabled before
     * handleState may turn it off again.
     */
    void finishRefresh() {
        resetLoadState();
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void showError(int empty_layout_type) {
        super.showError(empty_layout_type);
        // Only the empty overlay (type 3) gets custom text, colour and image; the text uses the
        // "TA" wording when viewing another user. The null checks cover overlay views that may be
        // absent.
        if (empty_layout_type == 3) {
            if (getErrorOverlay().tipsView != null) {
                String tip = CountUtils.isOtherUser(userId) ? "TA暂时还没有粉丝" : "暂时还没有粉丝";
                getErrorOverlay().tipsView.setText(tip);
                getErrorOverlay().tipsView.setBackground(null);
                getErrorOverlay().tipsView.setTextColor(getResources().getColor(R.color.colora0a0a0));
            }
            if (getErrorOverlay().directView != null) {
                getErrorOverlay().directView.setImageResource(R.drawable.ic_message_nofans);
            }
        }
    }

    public String getPageType() {
        return "fans";
    }

    public boolean isFollowingMode() {
        return false;
    }

    @Override
    public String getRpage() {
        // Gives "fans_object" for another user's list and "fans_subject" for your own.
        return CountUtils.isOtherUser(userId) ? "fans_object" : "fans_subject";
    }

    @Override
    public String getS2() {
        // Gives "" when there are no arguments at all; a missing key still gives null from
        // Bundle.getString.
        return getArguments() != null ? getArguments().getString("s2") : "";
    }

    @Override
    public String getS3() {
        return getArguments() != null ? getArguments().getString("s3") : "";
    }

    @Override
    public String getS4() {
        return getArguments() != null ? getArguments().getString("s4") : "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails attachment at once if the host does not implement the listener interface.
        if (context instanceof FansListFragment.OnListInteractionListener) {
            listener = (FansListFragment.OnListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // An empty string is treated like a missing argument, so the list falls back to the
        // logged-in user.
        if (TextUtils.isEmpty(userId)) {
            userId = PassportUtil.getUserId();
        }
        // Registered here and unregistered in onDestroy, so responses are received from creation
        // to destruction.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binds springView and recyclerView; initViews in onViewCreated relies on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onErrorDirect() {
        super.onErrorDirect();

    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingEntityEvent(FollowingEvent event) {
        // Events from other task ids, such as another list instance's request, are ignored.
        if (event.taskId != getRxTaskID()) {
            return;
        }
        finishRefresh();
        // On failure or a missing payload, page is not advanced, so the next load-more asks for
        // the same page again.
        if (!event.success || event.data == null || event.data.data == null) {
            handleState(LoadState.TYPE_ERROR);
            return;
        }
        // A first-page response replaces the list instead of appending to it.
        if (page == startPage) {
            items.clear();
        }

        listEntity = event.data.data;

        // Stops the loading footer when the server reports no further pages.
        if (!listEntity.hasMore) {

            springView.changeLoading(false);
            springView.onFinishFreshAndLoad();
        }
        // Only an empty first page with no more pages shows the empty state; an empty first page
        // that still has more is appended and page still advances.
        if (page == startPage && !listEntity.hasMore && (listEntity.list == null || listEntity.list.isEmpty())) {
            handleState(LoadState.TYPE_EMPTY);
            refreshAdapter();
            return;
        }

        // Appends the page and moves page on by one, so the next load-more requests the following
        // page.
        adapter.addFollowings(listEntity.list);
        adapter.notifyDataSetChanged();
        page++;
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create()
                .put("rpage", getRpage())
                .put("s2", getS2())
                .put("s3", getS3())
                .put("s4", getS4()).build();
    }

    @Override
    public void onLoadMore() {
        // No request is sent before the first response or after hasMore turns false.
        if (listEntity == null) {
            return;
        }
        if (listEntity.hasMore) {
            loadPage(page, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // Resets page before the request so that the response counts as a first page and clears
        // the old rows.
        page = startPage;
        loadPage(startPage, pageSize);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarBackground(Color.WHITE);
        setStatusBarFontStyle(true);
        setDefaultToolbar();

        initViews(view);
        updateTitle();
        // Initial load; page is already startPage at this point.
        loadPage(startPage, pageSize);

        // Marks everything stored under this fixed key as read each time the view is created.
        MessageStore.getInstance().markAllRead("1066000088");
    }

    enum LoadState {
        TYPE_ERROR,
        TYPE_EMPTY,
        TYPE_LOADING
    }


    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnListInteractionListener {
        void onCardAction(ItemRepository.ItemData item);
    }
}
