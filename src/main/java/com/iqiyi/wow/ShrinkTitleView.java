/*
 * Expandable panel that shows circle history entries in a horizontal list. Construction inflates
 * the layout, binds the views, registers on the event bus and sets up the list and a
 * HeaderMoveHelper. expand and collapse drive that helper, and the panel counts as expanded when
 * its layout height is non-zero. fetchHistory shows the loading animation and starts a request.
 * The result arrives as a PersonHistoryEvent on the main thread and is accepted only when its
 * taskId matches; it is then shown as a list, an empty note or a failure note.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.LottieLoadingView;

import venus.CirclePersonHistoryEntity;

public class ShrinkTitleView extends RelativeLayout {
    String className = getClass().getSimpleName();

    /**
     * Preference key under which expand stores when the panel was opened, in milliseconds since
     * the epoch.
     */
    static public String showShrinkTitleKey = "SP_KEY_SHOW_SHRINK_TITLE_TS";

    /**
     * The values showMessage accepts; any other value keeps the current message text.
     */
    static public final int STATE_LOAD_FAILED = 0;
    static public final int STATE_EMPTY = 1;

    @BindView(R.id.header_placeholder)
    View headerPlaceholder;
    @BindView(R.id.historyList)
    RecyclerView historyList;
    @BindView(R.id.message_view)
    TextView messageView;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.loading_animation)
    LottieLoadingView loadingAnimation;

    /**
     * Identifies this view's requests; history events that carry a different taskId are ignored.
     */
    int taskId;
    HeaderMoveHelper dragHelper;
    CircleHistoryAdapter historyAdapter;

    List<CirclePersonHistoryEntity> historyEntries = new ArrayList<>();
    int topOffset;
    public ShrinkTitleView(Context context) {
        super(context);
        init();
    }

    public ShrinkTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShrinkTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShrinkTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        // Inflating must come first, because ButterKnife.bind and the setup steps that follow look
        // up and use the inflated children.
        inflate(getContext(), 2130969047, this);
        setBackgroundResource(com.iqiyi.comment.R.color.color333333);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        adjustHeight();
        initRecycler();
        initDragHelper();
    }

    void adjustHeight() {
        ViewGroup.LayoutParams params = headerPlaceholder.getLayoutParams();
        params.height = PPScreenUtils.getStatusBarHeight(getContext());
        headerPlaceholder.setLayoutParams(params);
    }

    public void initRecycler() {
        historyAdapter = new CircleHistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The touch listener only watches gestures and returns false, so the list still scrolls
        // normally.
        historyList.setOnTouchListener(new HistoryTouchListener());
    }

    // Collapses the view on an upward, mostly vertical swipe over the list
    class HistoryTouchListener implements OnTouchListener {
        /**
         * True from the first ACTION_MOVE of a gesture until its ACTION_UP. The start point comes
         * from that first move, not from ACTION_DOWN.
         */
        boolean tracking;
        float startX, startY;
        float lastX, lastY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean moved = tracking;
                tracking = false;
                // Collapses only for an upward swipe that is more vertical than horizontal. A move
                // from (100, 500) to (120, 380) goes up 120 and sideways 20, so it collapses; a
                // tap with no move never sets tracking.
                if (moved && startY - lastY > 0 && Math.abs(lastX - startX) < Math.abs(lastY - startY)) {
                    collapse();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!tracking) {
                    startX = event.getRawX();
                    startY = event.getRawY();
                    tracking = true;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            return false;
        }
    }

    public void setHistory(List<CirclePersonHistoryEntity> historyEntries) {
        // Null or empty input leaves the entries already shown unchanged.
        if (CollectionUtils.isNullOrEmpty(historyEntries)) {
            return;
        }
        historyAdapter.setData(historyEntries);
        historyList.scrollToPosition(0);
    }

    void initDragHelper() {
        topOffset = (int) getContext().getResources().getDimension(2131362150) + PPScreenUtils.getStatusBarHeight(getContext());
        if (dragHelper == null) {
            dragHelper = new HeaderMoveHelper(this, topOffset, 101);
        }
    }

    public void showMessage(int state) {
        if (state == STATE_LOAD_FAILED) {
            messageView.setText("读取失败，请稍后重试");
        } else if (state == STATE_EMPTY) {
            messageView.setText("你加入的圈子将会在这里出现");
        }
        // Stops the animation before hiding it, then shows the container with the message instead.
        cancelLoading(loadingAnimation);
        contentContainer.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
    }

    public void hideLoading() {
        cancelLoading(loadingAnimation);
        contentContainer.setVisibility(View.GONE);
    }

    public void showLoading() {
        contentContainer.setVisibility(View.VISIBLE);
        messageView.setVisibility(GONE);
        loadingAnimation.setVisibility(VISIBLE);
        // Skips the restart when the animation is already playing, so repeated loading calls don't
        // reset it.
        if (!loadingAnimation.isAnimating()) {
            playLoading(true, loadingAnimation);
        }
    }

    public void playLoading(boolean loop, LottieAnimationView animationView) {
        animationView.loop(loop);
        animationView.playAnimation();
    }

    public void cancelLoading(LottieAnimationView animationView) {
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
    }

    public void collapse() {
        // Starts the collapse animation only when expanded, but the loading animation is stopped
        // in every case.
        if (isExpanded()) {
            if (dragHelper != null) {
                dragHelper.start(2);
            }
        }
        cancelLoading(loadingAnimation);
    }

    public void expand(boolean isFetchHistory) {
        if (!isExpanded()) {
            if (dragHelper != null) {
                dragHelper.start(1);
                // Recorded only when an expansion actually starts, together with a my_circle show
                // pingback sent against the parent view.
                SPKit.getInstance().getDefaultSP().putLong(showShrinkTitleKey, System.currentTimeMillis());
                new ShowPbParam((View) getParent()).setBlock("my_circle").send();

                // Fetches with the current taskId, the same value the result handler compares
                // against.
                if (isFetchHistory) {
                    fetchHistory(taskId, false);
                }
            }
        }
    }

    public boolean isExpanded() {
        // A view without layout params counts as collapsed, so expand can proceed.
        return (getLayoutParams() != null && getLayoutParams().height != 0);
    }

    public void fetchHistory(int taskId, boolean isClickCard) {
        showLoading();
        CircleRequests.fetchCirclePersonHistory(taskId, PassportUtil.getUserId(), isClickCard);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchCircleHistoryData(PersonHistoryEvent event) {
        // Only events that match this view's taskId are handled, and each branch below ends the
        // loading state.
        if (event.taskId != taskId) {
            return;
        }
        if (!event.success || event.data == null) {
            showMessage(STATE_LOAD_FAILED);
            return;
        }

        // Checked after the failure branch, so event.data.data is read only when event.data is
        // non-null.
        if (CollectionUtils.isNullOrEmpty(event.data.data)) {
            showMessage(STATE_EMPTY);
            return;
        }

        hideLoading();
        historyEntries = event.data.data;
        setHistory(historyEntries);
        // Posts only after the list is shown, and only for consumed events that include unread
        // entries.
        if (event.consumed && CircleReadManager.getInstance().hasUnreadHistory(historyEntries)) {
            EventBusHelper.post(new ShrinkTitleEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleSubEvent(JsonMessageEvent event) {
        // Any JsonMessageEvent refreshes the history only while expanded; a collapsed view fetches
        // again on expand(true).
        if (isExpanded()) {
            fetchHistory(taskId, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LogoutEvent event) {
        // Handles LogoutEvent by collapsing, which also stops any loading animation.
        collapse();
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
