/*
 * Decides when a list refreshes on its own, through a RefreshCallback. scheduleRefresh posts a
 * delayed trigger when enabled, connected, the SpringView is enabled and the list is visible. The
 * request must also be forced, or the last refresh must be over 30 minutes old. When the trigger
 * arrives the handler checks the conditions again, calls triggerRefresh and records the time.
 * cancelPending drops any queued trigger.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iqiyi.libraries.utils.NetworkUtils;

import org.teldetix.android.widgets.springview.SpringView;

public class RefreshScheduler{
    /**
     * Starts at 0, so the first unforced schedule is always due.
     */
    protected long lastRefreshTime = 0;
    private Context context;
    private RefreshCallback callback;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes.
     */
    private static final long STALE_TIME = 30 *60* 1000;
    private boolean enabled;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TRIGGER_REFRESH:
                    // Checked again on delivery because the network, the SpringView or visibility
                    // may change during the delay.
                    if (canRefresh()) {
                        // arg1 is 1 for a forced schedule and is passed on as switchTab.
                        callback.triggerRefresh(msg.arg1 == 1);
                        // The time is recorded only when the refresh really fires, so a cancelled
                        // or refused trigger does not count.
                        lastRefreshTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    };

    public RefreshScheduler(Context context, RefreshCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private boolean isRefreshDue(long staleTime) {
        return System.currentTimeMillis() - lastRefreshTime > staleTime;
    }

    private boolean canRefresh() {
        return isNetworkConnected() && callback.getSpringView() != null && callback.getSpringView().isEnable() && callback.isUserVisible();
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    private static final int MSG_TRIGGER_REFRESH = 1;
    private static final int MSG_REFRESH = 2;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * Schedules a refresh when enabled, connected and visible; an unforced
     * request only goes through once the last refresh is stale.
     */
    public void scheduleRefresh(boolean forced, final long delay) {
        if (!enabled)
            return;
        if (handler.hasMessages(MSG_REFRESH)) {
            return;
        }
        // Only one trigger can be queued at a time. For example, if now minus lastRefreshTime is
        // 1,900,000 ms, that is over 1,800,000, so an unforced request goes through.
        if (canRefresh() && !handler.hasMessages(MSG_TRIGGER_REFRESH) && (forced || enabled && isRefreshDue(STALE_TIME))) {
            Message msg = Message.obtain();
            msg.what = MSG_TRIGGER_REFRESH;
            msg.obj = lastRefreshTime;
            msg.arg1 = forced?1:0;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Lets a caller mark a refresh done elsewhere, pushing the next unforced one back by 30
     * minutes.
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    /**
     * Implemented by the list being refreshed; triggerRefresh runs on the handler when a scheduled
     * refresh fires.
     */
    public static interface RefreshCallback {
        void triggerRefresh(boolean switchTab);

        SpringView getSpringView();

        boolean isUserVisible();
    }
}
