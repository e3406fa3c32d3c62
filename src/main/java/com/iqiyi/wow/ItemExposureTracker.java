/*
 * Reports which RecyclerView items are on screen once scrolling stops. A scroll listener posts a
 * VisibleRangeRunnable 350 ms after the list goes idle and removes it when scrolling resumes. The
 * runnable walks the visible positions and calls onPBTBlock on each holder that implements
 * ExposureListener and passes isViewVisibleInParent. scheduleCheck and cancelCheck post or remove
 * that same runnable directly.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class ItemExposureTracker {
    /**
     * Static, so every tracker shares it. It is true only while a check is running, and during
     * that time pending checks are not removed.
     */
    static boolean isScrolling;
    public interface ExposureListener {
        void onPBTBlock(String blockName, int position, String pageName, String activityName, String entranceType);
    }
    /**
     * Share of a child's height, in percent, that may lie outside the list's top or bottom edge.
     */
    int visiblePercent = 50;
    private String blockName;
    private String pageName;
    private String extraInfo;
    WeakReference<BaseStatusBarFragment> activityRef;
    VisibleRangeRunnable checkTask = new VisibleRangeRunnable();
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    class VisibleRangeRunnable implements Runnable {

        @Override
        public void run() {
            isScrolling = true;
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (recyclerView != null) {
                reportVisibleItems(first, last);
            }
            isScrolling = false;
        }
    }
    public ItemExposureTracker(LinearLayoutManager layoutManager, RecyclerView parent, String pageName,
                               String blockName, String extraInfo, BaseStatusBarFragment fragment) {
        this.layoutManager = layoutManager;
        this.recyclerView = parent;
        this.pageName = pageName;
        this.blockName = blockName;
        this.extraInfo = extraInfo;
        activityRef = new WeakReference<>(fragment);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollTaskScheduler.postDelayed(checkTask, 350L);
                }
                else if (checkTask != null && !isScrolling) {
                    ScrollTaskScheduler.removeCallbacks(checkTask);
                }
            }

        });
    }

    /**
     * Grows the parent's window rect by visiblePercent of the child's height at top and bottom:
     * the top moves up by h·p/100, and the bottom adds h·p/50 from that top. The child must then
     * fit inside vertically, and horizontal edges are not compared. With p = 50 and a 200 px
     * child, the rect grows 100 px each way, so a child 80 px above the top counts and one 120 px
     * above does not. Null views give false.
     */
    public static boolean isViewVisibleInParent(View childView, View parentView, int visiblePercent) {
        boolean visible = false;
        if (childView != null && parentView != null) {
            int[] p = new int[2];
            childView.getLocationInWindow(p);
            int[] parentPosition = new int[2];
            parentView.getLocationInWindow(parentPosition);
            parentPosition[1] -= (int) (childView.getHeight() * visiblePercent / 100f);
            Rect childRect = new Rect(
                    p[0],
                    p[1],
                    p[0] + Math.abs(childView.getWidth()),
                    p[1] + Math.abs(childView.getHeight()));
            Rect parentRect = new Rect(
                    parentPosition[0],
                    parentPosition[1],
                    parentPosition[0] + Math.abs(parentView.getWidth()),
                    parentPosition[1]
                            + Math.abs(parentView.getHeight())
                            + Math.abs((int) (childView.getHeight() * visiblePercent / 50f)));
            if (parentRect.left < parentRect.right && parentRect.top < parentRect.bottom
                    && parentRect.top <= childRect.top && parentRect.bottom >= childRect.bottom) {
                visible = true;
            }
        }
        return visible;
    }
    private void reportVisibleItems(int first, int last) {

        for (int i = first; i <= last; i++) {
            // Positions that have no bound holder are skipped.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                final View childView = holder.itemView;
                if (childView != null && isViewVisibleInParent(childView, recyclerView, visiblePercent) && holder instanceof ExposureListener) {
                    // Falls back to an empty name when the fragment has been collected; extraInfo
                    // is passed as the entranceType argument.
                    String activityName = "";
                    if (activityRef != null && activityRef.get() != null) {
                        activityName = activityRef.get().getActivityCE();
                    }
                    ((ExposureListener)holder).onPBTBlock(blockName, i, pageName, activityName, extraInfo);
                }
            }
        }

    }
    public void cancelCheck() {
        ScrollTaskScheduler.removeCallbacks(checkTask);
    }
    /**
     * Posts the visibility check to run after delay ms.
     */
    public void scheduleCheck(long delay) {
        ScrollTaskScheduler.postDelayed(checkTask, delay);
    }
}
