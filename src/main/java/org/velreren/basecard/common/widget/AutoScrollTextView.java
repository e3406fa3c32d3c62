/*
 * Alternates two caller-supplied child views to show a rolling list of dataCount items, swapping
 * every 3.5 s. A background thread sleeps for the interval, flips secondShown and posts message 0
 * to a main-looper handler. The handler plays the out animation on the view that is leaving; as
 * that animation starts, it advances currentPosition, has notifyCallBack bind that item into the
 * other view and plays the in animation there. Callers set both views, call initViews, and set the
 * callback, both animations and the data count before scrolling starts; attaching starts scrolling
 * and detaching stops it.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.utils.CardLog;

public class AutoScrollTextView extends LinearLayout {

    static String TAG = "AutoScrollTextView";
    static int sCount = 0;
    /**
     * Pause between swaps in ms, used by the scroll thread's sleep.
     */
    static long SWITCH_INTERVAL = 3500;
    /**
     * Read by the scroll thread's loop and written on the main thread, hence volatile; clearing it
     * ends the loop after the current sleep.
     */
    volatile boolean running;
    boolean attached;
    /**
     * True when nextView is the visible one; the scroll thread flips it just before posting each
     * swap, so the handler sees the new value.
     */
    volatile boolean secondShown;//第二个显示文字
    int dataCount;//控制滚动的实体个数
    /**
     * Index of the item bound to the visible view; it wraps to 0 after dataCount - 1.
     */
    int currentPosition;

    Handler handler;
    Thread scrollThread;

    Animation inAnimation;//进来的动画
    Animation outAnimation;//出去的动画

    View firstView;
    View nextView;

    NotifyCallBack notifyCallBack;

    public interface NotifyCallBack {
        void onViewChanged(int position, View view);
    }

    public AutoScrollTextView(Context context) {
        super(context);
        handler = new ScrollHandler(this);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
    }

    static class ScrollHandler extends Handler {
        WeakReference<AutoScrollTextView> viewRef;

        public ScrollHandler(AutoScrollTextView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AutoScrollTextView view = viewRef.get();
            if (view == null) {
                return;
            }
            // A message that arrives after a stop is dropped, along with any others still queued.
            if (view.running) {
                switch (msg.what) {
                    case 0:
                        playOutAnimation(view);
                        break;
                }
            } else {
                this.removeMessages(0);
            }
        }

        /**
         * 本条文字播放结束，开始播放下一条的动画
         */
        void playOutAnimation(final AutoScrollTextView view) {
            View child;
            // secondShown has just become true, so firstView leaves and nextView comes in;
            // otherwise the reverse happens.
            if (view.secondShown) {
                // setAnimationListener replaces the previous listener, so only this swap's
                // callbacks run.
                view.outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The next item is bound and started as the out animation begins, so both
                        // views move together; the outgoing view is hidden only at the end.
                        scrollToNext(view);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.firstView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                child = view.firstView;
            } else {
                view.outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        scrollToNext(view);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.nextView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                child = view.nextView;
            }
            child.startAnimation(view.outAnimation);
        }

        /**
         * 滚动至下一条数据
         */
        void scrollToNext(AutoScrollTextView view) {
            // Example: with dataCount 3 and position 2, the position becomes 3 and wraps to 0; a
            // position already past the count also restarts at 0.
            if (view.currentPosition < view.dataCount) {
                view.currentPosition++;
                if (view.currentPosition == view.dataCount) {
                    view.currentPosition = 0;
                }
            } else {
                view.currentPosition = 0;
            }
            View child;
            // The incoming view starts moving 150 ms after the out animation begins.
            view.inAnimation.setStartOffset(150);
            if (view.secondShown) {
                view.notifyCallBack.onViewChanged(view.currentPosition, view.nextView);
                view.nextView.setVisibility(VISIBLE);
                child = view.nextView;
            } else {
                view.notifyCallBack.onViewChanged(view.currentPosition, view.firstView);
                view.firstView.setVisibility(VISIBLE);
                child = view.firstView;
            }
            child.startAnimation(view.inAnimation);
        }
    }

    /**
     * Needs both views set. secondShown false marks firstView as the visible one, which matches
     * the hidden nextView.
     */
    public void initViews() {
        secondShown = false;
        removeAllViews();
        addView(firstView);
        addView(nextView);
        firstView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextView.setVisibility(GONE);
    }

    /**
     * Only a running scroll of more than one item has a thread to stop; the interrupt wakes it
     * from its sleep, so it exits without posting.
     */
    public void stopScroll() {
        if (dataCount > 1 && running) {
            running = false;
            if (scrollThread != null) {
                try {
                    scrollThread.interrupt();
                } catch (Exception e) {
                    CardLog.log(TAG, e);
                }
            }
        }
    }

    /**
     * Rebinds the current item into the view that secondShown marks as visible, hides the other
     * view and drops any pending swap; it calls notifyCallBack directly, so the callback must be
     * set.
     */
    public void refreshView() {
        View child;
        if (secondShown) {
            notifyCallBack.onViewChanged(currentPosition, nextView);
            firstView.setVisibility(GONE);
            child = nextView;
        } else {
            notifyCallBack.onViewChanged(currentPosition, firstView);
            nextView.setVisibility(GONE);
            child = firstView;
        }
        child.setVisibility(VISIBLE);
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        if (dataCount <= 0 || running || !attached) {
            return;
        }
        // One item needs no thread: it is bound once into the visible view, and running stays
        // false.
        if (dataCount == 1) {//单条，静态显示
            if (!secondShown) {
                notifyCallBack.onViewChanged(0, firstView);
            } else {
                notifyCallBack.onViewChanged(0, nextView);
            }
            return;
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        running = true;
        // The visible view is bound before the thread starts, so the first swap leaves a filled
        // view.
        refreshView();
        // A previous thread that has not ended yet is interrupted, and a new thread always starts.
        if (scrollThread != null && scrollThread.getState() != Thread.State.TERMINATED) {
            scrollThread.interrupt();
        }
        scrollThread = new Thread(new ScrollRunnable(this),"AutoScrollTextView");
        scrollThread.start();
    }

    private static class ScrollRunnable implements Runnable {
        WeakReference<AutoScrollTextView> viewRef;

        public ScrollRunnable(AutoScrollTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoScrollTextView view = viewRef != null ? viewRef.get() : null;
            if (view == null) {
                return;
            }
            // Each pass posts one swap after SWITCH_INTERVAL ms, so swaps come at about 3.5 s, 7 s
            // and so on, until the thread is interrupted or running is cleared.
            while (!Thread.currentThread().isInterrupted() && view.running) {
                try {
                    Thread.sleep(SWITCH_INTERVAL);
                    view.secondShown = !view.secondShown;
                    view.handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    CardLog.log(TAG, e);
                    // Sleep clears the interrupt flag, so it is set again here for the loop
                    // condition to see it and stop.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopScroll();
    }

    public void setAnim_in(Animation anim_in) {
        if (anim_in != null) {
            this.inAnimation = anim_in;
        }
    }

    public void setAnim_out(Animation anim_out) {
        if (anim_out != null) {
            this.outAnimation = anim_out;
        }
    }

    /**
     * Resets to the first item and marks scrolling as stopped; a running thread exits at its next
     * check, and a later startScroll can begin again.
     */
    public void setDataParmas(int dataCount) {
        this.dataCount = dataCount;
        this.currentPosition = 0;
        this.running = false;
    }

    public void setFirstView(View firstView) {
        this.firstView = firstView;
    }

    public void setNextView(View nextView) {
        this.nextView = nextView;
    }

    /**
     * Null is ignored; a callback is required before startScroll or refreshView, which call it
     * directly.
     */
    public void setNotifyCallBack(NotifyCallBack notifyCallBack) {
        if (notifyCallBack != null) {
            this.notifyCallBack = notifyCallBack;
        }
    }
}
