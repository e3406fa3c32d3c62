/*
 * Turns foreground and background changes reported through a(boolean) into pingbacks. Showing the
 * app starts the StayTimeTicker singleton, sends an open pingback built from PageSourceTracker's
 * source, message id and elapsed time, then requests user level data. Hiding stops the ticker. The
 * listener installed in the constructor sends an AppClosePbParam carrying the stay time when the
 * ticker stops, and also when it restores an earlier stay time that is zero or more.
 */
package com.iqiyi.wow.app;

import android.content.Context;
import android.util.Log;

import com.iqiyi.pingbackapi.pingback.params.AppClosePbParam;
import com.iqiyi.pingbackapi.pingback.params.AppOpenPbParam;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.wow.PageSourceTracker;
import com.iqiyi.wow.PingbackGlobals;
import com.iqiyi.wow.StayTimeTicker;
import com.iqiyi.wow.UserLevelRequests;

public class WowAppStateListener extends AppStateChangeListener {
    private final String tag = WowAppStateListener.class.getSimpleName();
    Context context;

    StayTimeTicker stayTimeTracker;

    public WowAppStateListener(Context context) {
        this.context = context;

        PageSourceTracker.markStart();
        stayTimeTracker = StayTimeTicker.getInstance();
        stayTimeTracker.setListener(new StayTimeTicker.StayTimeListener() {
            @Override
            public void onRestored(long lastStayTime) {
                Log.d(tag, "onStartSendStayTime lastStayTime " + lastStayTime);
                // A negative restored value is not sent. Zero and above go out as a close
                // pingback, so 1500 is sent as the string "1500".
                if (lastStayTime >= 0) {
                    Log.d(tag, "onStartSendStayTime send lastStayTime " + lastStayTime);
                    PingbackGlobals.getPingSender().send(new AppClosePbParam(PageSourceTracker.getPageFrom(), "", String.valueOf(lastStayTime)));
                }
            }

            @Override
            public void onStopped(long stayTime) {
                Log.d(tag, "onStopSendStayTime send stayTime " + stayTime);
                PingbackGlobals.getPingSender().send(new AppClosePbParam(PageSourceTracker.getPageFrom(), "", String.valueOf(stayTime)));
            }
        });
    }

    private void onAppShow() {
        Log.d(tag, "onAppShow send open");
        stayTimeTracker.start();
        // getElapsed() is read for the open pingback before markIdle() is called on the next line.
        new AppOpenPbParam(PageSourceTracker.getPageFrom(), PageSourceTracker.getMsgId(), String.valueOf(PageSourceTracker.getElapsed())).send();
        PageSourceTracker.markIdle();

        UserLevelRequests.fetchCurrentUserLevel();
        UserLevelRequests.fetchUserLevelConfig2();
    }

    private void onAppHide() {
        Log.d(tag, "onAppHide");
        stayTimeTracker.stop();
    }

    @Override
    public void a(boolean isForeground) {
        if (isForeground)   {
            onAppShow();
        }
        else {
            onAppHide();
        }
    }
}
