package com.iqiyi.mp.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

/**
 * Base of the MP circle pages: a drag from the left edge to the right closes the page, and the
 * page loads its data again when the signed-in user changes (signing in or out).
 */
public class LoginResultHolder extends MPBaseActivity {
    int swipeEdgeSize;
    boolean swipeBackEnabled;
    /** Where a drag from the edge began, or -1. */
    float swipeStartX = -1;
    UserTracker userTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo currentUser, UserInfo oldUser) {
                loadCircleData();
            }
        };
    }

    public void setSwipeEdgeSize(int swipeEdgeSize) {
        this.swipeEdgeSize = swipeEdgeSize;
    }

    public void setSwipeBackEnabled(boolean swipeBackEnabled) {
        this.swipeBackEnabled = swipeBackEnabled;
    }

    /** Loads the page's data again; the base has none. */
    public void loadCircleData() {
    }

    /** A drag that starts within the edge and ends a third of the page's width to the right closes the page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() <= swipeEdgeSize ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                swipeStartX = -1;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        userTracker.stopTracking();
        super.onDestroy();
    }
}
