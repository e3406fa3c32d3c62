/*
 * A ViewPager that, once a listener is set and the last page is showing, lets a further left drag
 * shift the pager and report the pull distance. Touch state is shared across the events of one
 * gesture: downX is the start point, moveX is the pull, and isEdgeDragging marks that an edge pull
 * happened. Moves above TRIGGER_DISTANCE call onExpand, and shorter ones call onCollapse.
 * Releasing at or past TRIGGER_DISTANCE calls onDragStart, then onCollapse. Every event still
 * reaches the base class afterwards, so normal paging keeps working.
 */
package com.velreren.video.pages.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.widget.QiyiViewPager;

/**
 * 首页ViewPager，在最后一页继续左滑时可拖出面板
 */

public class MainViewPager extends QiyiViewPager {
    static String TAG = "MainViewPager";

    /**
     * Both distances are converted from dp to pixels once, when the class loads.
     */
    static int MAX_MOVE_DISTANCE = UIUtils.dip2px(280f);  //最大拉动距离
    static int TRIGGER_DISTANCE = UIUtils.dip2px(60f);  //拉动超过该距离触发展开
    boolean isSwipeTriggered;
    boolean isEdgeDragging;
    ViewPagerListener listener;
    View panelView;
    float downX;
    float moveX;


    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
    }

    /**
     * 通知拖动已触发
     */
    void notifyDragStart() {
        if (listener != null) {
            listener.onDragStart();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, edge dragging is off and the pager behaves as its parent does.
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (CoreLog.isDebug()) {
                    CoreLog.log(TAG, "---> ACTION_DOWN" + " mDownX : " + downX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // downX is 0 when no ACTION_DOWN was seen after the last reset, so the first move
                // becomes the start point.
                if (downX == 0) {
                    downX = ev.getX();
                    if (CoreLog.isDebug()) {
                        CoreLog.log(TAG, "---> ACTION_MOVE" + " mDownX : " + downX);
                    }
                }
                //已在最后一页时，处理继续左滑的拖动
                if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                    isEdgeDragging = true;
                    // Subtracting translationX cancels the pager's own shift. For example, downX
                    // is 500 and the finger moves 100px left while the view sits at -40. getX then
                    // reads 440, and 500 - 440 + 40 gives moveX = 100.
                    moveX = downX - ev.getX() - getTranslationX();
                    //左滑距离不大于0，则复位后不再处理
                    if (moveX <= 0) {
                        listener.onDragProgress(0);
                        setTranslationX(0);
                        break;
                    }
                    if (CoreLog.isDebug()) {
                        CoreLog.log(TAG, "---> mMoveX : " + moveX);
                    }
                    // 超过最大拉动距离，设置为最大拉动距离，固定不再变动
                    if (moveX > MAX_MOVE_DISTANCE) {
                        moveX = MAX_MOVE_DISTANCE;
                    }

                    // The panel is fetched from the listener on the first edge pull and then
                    // cached.
                    if (panelView == null) {
                        panelView = listener.getPanelView();
                    }

                    // The expand or collapse call fires on every move event, not only when the
                    // pull crosses the threshold, so the listener must tolerate repeats.
                    if (moveX > TRIGGER_DISTANCE) {
                        listener.onExpand();
                    } else {
                        listener.onCollapse();
                    }
                    listener.onDragProgress((int) moveX);

                    // A negative translation shifts the pager left by the pull distance.
                    setTranslationX(-moveX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 本次手势已触发，通知回调
                if (isSwipeTriggered) {
                    notifyDragStart();
                }
                // A cancelled gesture clears the progress and offset and forgets the start point.
                listener.onDragProgress(0);
                setTranslationX(0);
                isEdgeDragging = false;
                downX = 0;
                break;
            case MotionEvent.ACTION_UP:
                // 本次手势拉动距离超过触发距离，通知回调
                if (isEdgeDragging && moveX >= TRIGGER_DISTANCE) {
                    isSwipeTriggered = true;
                    notifyDragStart();
                    listener.onCollapse();
                }
                listener.onDragProgress(0);
                setTranslationX(0);
                isSwipeTriggered = false;
                isEdgeDragging = false;
                downX = 0;
                break;
            // Other actions clear both flags but keep the offset and downX.
            default:
                isSwipeTriggered = false;
                isEdgeDragging = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setViewPagerListener(ViewPagerListener listener) {
        this.listener = listener;
    }

    public interface ViewPagerListener {
        /**
         * 拖动触发事件
         */
        void onDragStart();

        /**
         * 拉动进度事件回调
         *
         * @param dragDistance 拉动距离
         */
        void onDragProgress(int dragDistance);

        /**
         * 获取面板
         *
         * @return 面板View
         */
        View getPanelView();

        /**
         * 展开
         */
        void onExpand();

        /**
         * 折叠
         */
        void onCollapse();
    }

}
