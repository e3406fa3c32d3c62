/*
 * Rolls through the children of a frame one at a time, sliding the shown child up and out while
 * the next slides in from below. A java.util.Timer fires every delayTile ms on its own thread and
 * posts message 0, then message 1, to a main-looper handler. Message 0 animates the current child
 * out, and message 1 advances currentIndex and animates the next child in, so both animations run
 * together. Attaching to a window starts the cycle when there are at least two children, and
 * detaching stops it. Optional callbacks hear which index is shown or hidden and when each out
 * animation starts and ends.
 */
package org.velreren.basecard.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.basecore.utils.CommonInteractUtils;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecard.common.utils.CardLog;

public class AutoLoopRollView extends FrameLayout {

    static int defaultIndex = 1;
    static int rollCount = 0;
    boolean running;

    /**
     * scrollIn advances this and wraps it to 0; scrollOut reads it before scrollIn changes it.
     */
    int currentIndex;//正在显示的View索引
    /**
     * Read once in startTimer as both the first delay and the period, so a change through
     * setDelayTile takes effect on the next start.
     */
    long delayTile = 4000;//延迟时间，默认为4s一次切换
    /**
     * startTimer does nothing while this is false, so only a view in a window rolls.
     */
    boolean attached;//是否依附于window

    /**
     * Bound to the main looper so animations and visibility changes run on the UI thread, even
     * though the timer fires on its own thread.
     */
    Handler handler = new RollHandler(this);//回调处理器
    Timer timer;
    RollTask timerTask;//具体的执行任务

    ObjectAnimator inAnimator;//从底部滚入的动画
    ObjectAnimator outAnimator;//向顶部滚出的动画

    ItemShowCallBack itemShowCallBack;
    ItemAnimatorListener itemAnimatorListener;

    /**
     * Holds the view weakly so queued messages don't keep it alive; message 0 means roll out,
     * message 1 means roll in.
     */
    static class RollHandler extends Handler {
        WeakReference<AutoLoopRollView> viewRef;

        RollHandler(AutoLoopRollView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoLoopRollView view = viewRef.get();
            // When the view is gone or stopped, queued messages of both kinds are dropped, so no
            // roll runs after stopTimer.
            if (view == null || !view.running) {
                removeMessages(0);
                removeMessages(1);
                return;
            }
            switch (msg.what) {
                case 0:
                    scrollOut(view);
                    break;
                case 1:
                    scrollIn(view);
                    break;
            }
        }

        /**
         * 某一部分滚出屏幕时的动画
         */
        void scrollOut(final AutoLoopRollView view) {
            // Skips when currentIndex is at or past the child count, for example after children
            // were removed.
            if (view == null || !view.running || view.getChildCount() <= view.currentIndex) {
                return;
            }
            final View child = view.getChildAt(view.currentIndex);
            if (child == null) {
                return;
            }
            // Copied now because scrollIn, handled right after, moves currentIndex on before this
            // animation ends; the end callback must hide the outgoing child, not the new one.
            final int index = view.currentIndex;
            // The same animator is reused for every roll, so old listeners are cleared first;
            // otherwise the callbacks of every past roll would fire again.
            view.outAnimator.removeAllListeners();
            view.outAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (view.itemAnimatorListener != null) {
                        view.itemAnimatorListener.onOutStart(index);
                    }
                    CoreLog.log("AutoLoopRollView", "AutoLoopRollView out start:" + index);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The child is hidden and its offset reset to 0 so that it starts from a clean
                    // state when it next rolls in.
                    view.setChildVisible(index, false);
                    child.setTranslationY(0);
                    if (view.itemShowCallBack != null) {
                        view.itemShowCallBack.setItemVisible(index, false);
                    }
                    if (view.itemAnimatorListener != null) {
                        view.itemAnimatorListener.onOutEnd(index);
                    }
                    CoreLog.log("AutoLoopRollView", "AutoLoopRollView out end:" + index);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            view.outAnimator.setTarget(child);
            // Slides by the full view height, e.g. from 0 to -120 for a view 120px tall, so the
            // child leaves through the top edge.
            view.outAnimator.setFloatValues(0, -view.getHeight());
            view.outAnimator.start();
            CoreLog.log("AutoLoopRollView", "AutoLoopRollView out:" + index);
        }

        /**
         * 某一部分滚进屏幕时的动画
         */
        void scrollIn(AutoLoopRollView view) {
            if (view == null || !view.running) {
                return;
            }
            // With 3 children and currentIndex 2, the index becomes 3, equals the count and resets
            // to 0; an index already out of range also resets to 0.
            if (view.currentIndex < view.getChildCount()) {
                view.currentIndex++;
                if (view.currentIndex == view.getChildCount()) {
                    view.currentIndex = 0;
                }
            } else {
                view.currentIndex = 0;
            }
            final View child = view.getChildAt(view.currentIndex);
            if (child == null) {
                return;
            }
            // The incoming child is made visible, then animated from one view height below up to
            // 0, taking the place the outgoing child leaves.
            if (view.itemShowCallBack != null) {
                view.itemShowCallBack.setItemVisible(view.currentIndex, true);
            }
            view.setChildVisible(view.currentIndex, true);
            if (view.itemAnimatorListener != null) {
                view.itemAnimatorListener.onItemShown(view.currentIndex);
            }
            view.inAnimator.setTarget(child);
            view.inAnimator.setFloatValues(view.getHeight(), 0);
            view.inAnimator.start();
            CoreLog.log("AutoLoopRollView", "AutoLoopRollView in:" + view.currentIndex);
        }
    }

    /**
     * Timer的具体任务
     */
    private static class RollTask extends TimerTask {
        /**
         * Runs on the Timer thread, so it only posts messages; the weak reference lets the view be
         * collected while the task is still scheduled.
         */
        WeakReference<AutoLoopRollView> viewRef;

        RollTask(AutoLoopRollView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoLoopRollView view = viewRef != null ? viewRef.get() : null;
            if (view == null) {
                return;
            }
            if (view.running) {
                // Out is queued before in so the handler reads the outgoing index before it is
                // advanced.
                view.handler.sendEmptyMessage(0);
                view.handler.sendEmptyMessage(1);
            } else {
                view.handler.removeMessages(0);
                view.handler.removeMessages(1);
            }
        }
    }


    public AutoLoopRollView(Context context) {
        super(context);
        init();
    }

    public AutoLoopRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors; calling it later also discards the current items and resets
     * the index to 0.
     */
    public void init() {
        removeAllViews();
        setCurrentIndex(0);
        initAnimators();
    }

    public void setChildVisible(int index, boolean visible) {
        View view = getChildAt(index);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void addItem(View child) {
        addView(child);
    }

    /**
     * Both animators drive translationY for 500 ms; their target and value range are set on each
     * roll in RollHandler.
     */
    public void initAnimators() {
        inAnimator = new ObjectAnimator();
        inAnimator.setDuration(500);
        inAnimator.setPropertyName("translationY");
        outAnimator = new ObjectAnimator();
        outAnimator.setDuration(500);
        outAnimator.setPropertyName("translationY");
    }

    public void stopTimer() {
        // Does nothing with fewer than two children unless rolling, matching startTimer, which
        // never starts in that case.
        if (this.getChildCount() <= 1 && !running) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        // Cleared here so that a timer tick or message already in flight sees the stop and does
        // nothing more.
        running = false;
        try {
            // Timer and task are cancelled and set to null so that startTimer builds new ones,
            // because a cancelled Timer or TimerTask cannot be scheduled again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            CardLog.log(TAG, e);
        }

    }

    public void startTimer() {
        // Rolling needs at least two children, a stopped state and a window; otherwise nothing is
        // scheduled.
        if (this.getChildCount() <= 1 ||
                running || !attached) {
            return;
        }
        // With two or more children this clears leftover messages, the timer and the task before
        // the new cycle begins.
        stopTimer();
        running = true;
        // Lets the callback choose the starting item; setCurrentIndex ignores a negative result
        // and keeps the old index.
        if (itemShowCallBack != null) {
            setCurrentIndex(itemShowCallBack.getNextIndex());
        }
        // Only the starting child stays visible; the others are GONE until they roll in.
        for (int i = 0; i < this.getChildCount(); i++) {
            setChildVisible(i, i == currentIndex);
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new RollTask(this);
        }
        try {
            // First roll after delayTile ms, then one every delayTile ms, e.g. at 4 s, 8 s and 12
            // s with the default.
            timer.schedule(timerTask, delayTile, delayTile);
        } catch (Exception e) {
            // Debug builds rethrow the scheduling error; other builds report it and return.
            if (CoreLog.isDebug()) {
                throw e;
            } else {
                CommonInteractUtils.reportBizError(e, "card_v3", "AutoLoopRollView", "3", null);
                return;
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getDelayTile() {
        return delayTile;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before startTimer, which checks it.
        attached = true;
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopTimer();
    }

    /**
     * Applies to both directions; the constructors create both animators through init.
     */
    public void setAnimationDuration(int duration) {
        inAnimator.setDuration(duration);
        outAnimator.setDuration(duration);
    }

    /**
     * Negative values are ignored; an index at or past the child count makes scrollOut skip and
     * scrollIn restart at 0.
     */
    public void setCurrentIndex(int currentIndex) {
        if (currentIndex >= 0) {
            this.currentIndex = currentIndex;
        }
    }

    /**
     * Zero or negative values are ignored, since Timer needs a positive period.
     */
    public void setDelayTile(long delayTile) {
        if (delayTile > 0) {
            this.delayTile = delayTile;
        }
    }

    /**
     * Null is ignored, so an existing listener can't be cleared through this setter.
     */
    public void setItemAnimatorListener(ItemAnimatorListener itemAnimatorListener) {
        if (itemAnimatorListener != null) {
            this.itemAnimatorListener = itemAnimatorListener;
        }
    }

    public void setItemShowCallBack(ItemShowCallBack itemShowCallBack) {
        if (itemShowCallBack != null) {
            this.itemShowCallBack = itemShowCallBack;
        }
    }

    static String TAG = "AutoLoopRollView";

    /**
     * onItemShown gets the incoming index once that child is visible; onOutStart and onOutEnd get
     * the outgoing index.
     */
    public interface ItemAnimatorListener {
        void onItemShown(int currentIndex);

        void onOutStart(int index);

        void onOutEnd(int index);
    }

    /**
     * getNextIndex picks the item shown when rolling starts; setItemVisible mirrors each
     * visibility change that a roll makes.
     */
    public interface ItemShowCallBack {
        int getNextIndex();

        void setItemVisible(int index, boolean visible);
    }
}
