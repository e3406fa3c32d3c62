/*
 * Manages a floating overlay container that follows an anchor row inside a RecyclerView hosted by
 * a SpringView. The scroll listener from getScrollListener shifts the container's margins against
 * each scroll and hides it when the anchor leaves the screen. On idle it schedules a delayed load,
 * which goes through DelayedMessageHandler and reaches the subclass's loadItem only when a pending
 * index and item are set. The constructor calls initView and then setup, so both run before
 * subclass field initializers. attach binds the list, clears both items and moves the container
 * into the SpringView.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.teldetix.android.widgets.springview.SpringView;

import venus.DiscoverBannerEntity;

public abstract class FloatingViewController<T extends PageRefreshable> {
    final String TAG = getClass().getSimpleName();

    // 是否可见（不一定在屏幕里）
    protected boolean visible;
    protected int scrollState; // 滚动状态
    protected RecyclerView recyclerView;

    protected ViewGroup container;
    // 当前item信息
    protected T currentItem;
    protected int currentIndex = -1;
    // 待加载的item信息
    protected T nextItem;
    /**
     * -1 means no item; handleLoadMessage does nothing while pendingIndex is -1.
     */
    protected int pendingIndex = -1;
    // 锚点view
    protected View anchorView;
    RecyclerView.Adapter adapter;
    protected FloatingController controller;
    // 是否可用
    boolean enabled = true;
    SpringView springView;
    boolean destroyed = false;
    // 面板上下文
    protected WeakReference<Activity> activityRef;
    // 滑动监听
    protected RecyclerView.OnScrollListener scrollListener;
    protected int scrollOffset;
    protected Handler handler;
    ViewLayoutListener layoutListener;

    boolean resumed;

    public FloatingViewController(Activity act, ViewGroup container) {
        this.activityRef = new WeakReference<>(act);
        this.container = container;
        // Created before initView and setup, so subclass code in either already finds a handler.
        handler = new DelayedMessageHandler();
        initView();
        setup();
    }

    /**
     * 滚动回调，调用方在RecyclerView.OnScrollListener回调里调用
     */
    protected void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        this.scrollState = newState;
        // 列表可以滚动且停止滚动时加载
        if (this.recyclerView != null
                && (ViewCompat.canScrollVertically(this.recyclerView, -1) ||
                ViewCompat.canScrollVertically(this.recyclerView, 1))
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // On every idle stop of a list that can scroll, requestLoad runs. A load is queued 300
            // ms later only when playback is enabled on Wi-Fi, and scheduleLoad first drops any
            // load queued earlier.
            requestLoad();
            if (canShow()) {
                scheduleLoad(true, 300);
            }
        }
    }

    /**
     * 滚动回调，调用方在RecyclerView.OnScrollListener回调里调用
     *
     * @param recyclerView
     * @param dx
     * @param dy
     */
    protected void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
        if (!isEnabled()) {
            return;
        }

        // Purely horizontal movement is ignored, so dx only moves the container when dy is
        // non-zero too.
        if (dy == 0) {
            return;
        }

        moveContainer(dx, dy);

        // A null anchor counts as off screen; otherwise the anchor must pass the coverage check at
        // threshold 95.
        if (!isOnScreen()) {
            LevelLogger.log(TAG, "scroll and move out of screen");
            hide();
        }

        // The base shouldHide always returns false, so only subclasses that override it trigger
        // this extra requestLoad.
        if (shouldHide()) {
            requestLoad();
        }
    }

    protected boolean shouldHide() {
        return false;
    }


    protected boolean isOnScreen() {
        return anchorView != null && ViewVisibility.isCoveredBy(anchorView, recyclerView, 95);
    }

    public void setPendingItem(int index, T item) {
        pendingIndex = index;
        nextItem = item;
    }

    public void setCurrentItem(int index, T item) {
        currentIndex = index;
        currentItem = item;
    }

    public boolean isAttached() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void requestLoad();

    protected void setup() {
    }


    /**
     * Removes the container from any previous parent first, since a view can have only one parent.
     * It is then installed as the SpringView overlay with a 1x1 size and -1 margins.
     */
    void attachToSpring(SpringView springView) {

        if (container == null) {
            return;
        }
        if (container.getParent() != null
                && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.springView = springView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
        params.topMargin = -1;
        params.leftMargin = -1;
        springView.setOverlayContentView(container, params);
    }

    /**
     * Only one load can be pending, because every earlier message and callback is removed. arg1
     * carries ignoreOffset and arg2 is always 1, so handleLoadMessage treats each scheduled load
     * as fromInit.
     */
    public void scheduleLoad(boolean ignoreOffset, int delay) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Message activateMessage = Message.obtain();
            activateMessage.what = 0;
            activateMessage.arg1 = (ignoreOffset) ? 1 : 0; // 标记是否忽略滑动offset
            activateMessage.arg2 = 1;
            handler.sendMessageDelayed(activateMessage, delay);
        }
    }

    protected abstract void initView();

    abstract void onLayoutReady();

    protected void moveContainer(int dx, int dy) {
        if (!isAttached()) {
            return;
        }
        if (container == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // The container moves against the scroll, e.g. dy 30 turns a topMargin of 200 into 170, and
        // dx likewise on leftMargin. The layout params must be MarginLayoutParams.
        params.topMargin -= dy;
        params.leftMargin -= dx;
        container.setLayoutParams(params);
    }


    /**
     * Example: a message with arg1 1 and arg2 0 calls loadItem(nextItem, pendingIndex, true,
     * false).
     */
    protected void handleLoadMessage(Message msg) {
        // 没有待加载的item时不加载
        if (pendingIndex == -1 || nextItem == null || recyclerView == null) {
            return;
        }

        boolean fromInit = false;
        boolean ignoreOffset = false;

        if (msg.arg1 == 1) {
            ignoreOffset = true;
        }

        if (msg.arg2 == 1) {
            fromInit = true;
        }

        loadItem(nextItem, pendingIndex, ignoreOffset, fromInit);
    }

    protected Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public abstract void loadItem(T item, int index, boolean ignoreOffset, boolean fromInit);

    protected boolean canShow() {
        return PlayerCompatUtils.isPlayEnabled() && PlayerCompatUtils.isWifiConnected();
    }

    /**
     * Acts only while visible: it cancels queued loads, runs onHidden, pauses the controller,
     * hides the container and then clears visible. This class only ever sets visible to false,
     * while isAttached, moveContainer and the layout listener all depend on a subclass setting it
     * to true.
     */
    public void hide() {
        if (container == null) {
            return;
        }
        if (!visible) {
            return;
        }
        cancelScheduled();
        onHidden();
        pauseController();
        if (container.getVisibility() != RecyclerView.GONE) {
            container.setVisibility(RecyclerView.GONE);
        }
        visible = false;
    }

    public void restart() {
        if (canShow()) {
            requestLoad();
            scheduleLoad(true, 300);
        }
    }

    public void cancelScheduled() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Nulling the handler makes later scheduleLoad and cancelScheduled calls do nothing. reset
     * runs before container is nulled because hide returns early without a container.
     */
    public void destroy() {
        if (controller != null) {
            controller.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        reset();
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = null;
        scrollListener = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        currentItem = null;
        nextItem = null;
        anchorView = null;
        springView = null;
        adapter = null;
        recyclerView = null;
        container = null;
        bannerEntity = null;
    }

    @CallSuper
    public void bindRecyclerView(RecyclerView view) {
        // Requires a non-null view. The adapter is read at bind time, so an adapter set on the
        // list later is not picked up here.
        this.recyclerView = view;
        // avoiding duplication
        this.recyclerView.removeOnScrollListener(getScrollListener());
        this.recyclerView.addOnScrollListener(getScrollListener());
        adapter = view.getAdapter();
    }

    public void attach(RecyclerView recyclerView, SpringView springView) {
        // Attaching to the same SpringView again does nothing, and that includes a null SpringView
        // before any attach.
        if (springView == this.springView) {
            return;
        }
        bindRecyclerView(recyclerView);
        hide();
        setCurrentItem(-1, null);
        setPendingItem(-1, null);
        attachToSpring(springView);
    }

    public void pauseController() {
        if (controller != null) {
            controller.pause();
        }
    }

    public boolean isControllerPlaying() {
        return controller != null && controller.getControl() != null && controller.getControl().isStarted() && controller.isPlaying();
    }

    public void resumeController() {
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Created once and the same instance is returned afterwards, which is what lets
     * bindRecyclerView and destroy remove exactly the listener that was added.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    FloatingViewController.this.onScrollStateChanged2(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    FloatingViewController.this.onScrolled2(recyclerView, dx, dy);
                }
            };
        }
        return scrollListener;
    }

    @CallSuper
    public void onResume() {
        resumed = true;
        if (controller != null) {
            controller.resume();
        }
        // Hides the overlay when playback or Wi-Fi no longer allow it; it is not reshown here.
        if (!canShow()) {
            hide();
        }
    }

    @CallSuper
    public void onPause() {
        resumed = false;
        if (controller != null) {
            controller.pause();
        }
        // A pause resets nextIndex to 0, while advance sets it to currentIndex + 1.
        nextIndex = 0;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void reset() {
        hide();
        anchorView = null;
        currentItem = null;
        currentIndex = -1;

    }

    /**
     * Example: currentIndex 3 sets nextIndex to 4; with no current item (-1) it becomes 0.
     */
    protected void advance() {
        onHidden();
        if (currentItem != null) {
            currentItem.deactivate();
        }
        nextIndex = currentIndex + 1;
    }

    /**
     * 在展示控件时要处理的东西，如对象的统计等
     */
    protected void onAttached() {

    }

    /**
     * 在隐藏控件时要处理的东西，如对象的统计等
     */
    protected void onHidden() {

    }

    int nextIndex;

    /**
     * what 0 loads directly; what 1 first calls requestLoad and loads only when canShow allows it.
     * The no-argument constructor binds to the looper of the constructing thread.
     */
    public class DelayedMessageHandler extends Handler {

        protected DelayedMessageHandler() {

        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    handleLoadMessage(msg);
                    break;
                case 1:
                    requestLoad();
                    if (canShow()) {
                        handleLoadMessage(msg);
                    } else {
                        return;
                    }
                    break;
            }

        }
    }

    /**
     * Ignores layouts when the watched view is no longer the current anchor. It calls
     * onLayoutReady only while visible, with a controller set and the anchor passing the coverage
     * check at threshold 100.
     */
    public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        WeakReference<View> viewRef;

        ViewLayoutListener(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onGlobalLayout() {
            if (viewRef == null) {
                return;
            }
            if (viewRef.get() != anchorView) {
                return;
            }
            if (anchorView != null && visible && ViewVisibility.isCoveredBy(anchorView, recyclerView, 100) && controller != null) {
                onLayoutReady();
            }
        }
    }


    protected DiscoverBannerEntity bannerEntity;

}
