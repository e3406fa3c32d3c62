/*
 * Registers with the event bus for the fragment's lifetime and measures, in elapsedRealtime
 * milliseconds, how long it stays started between onStart and onStop.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import org.greenrobot.eventbus.BaseEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimedFragment extends BaseFragment {

    long startTime = SystemClock.elapsedRealtime();
    long stayDuration = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * This empty subscriber gives the class a subscribe method, which EventBus requires of any
     * object passed to register.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNullEvent(BaseEvent event) {
    }

    @Override
    public void onStart() {
        super.onStart();

        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        super.onStop();

        // For example, onStart at 1000 and onStop at 4000 give a stayDuration of 3000.
        stayDuration = SystemClock.elapsedRealtime() - startTime;
        startTime = SystemClock.elapsedRealtime();
    }
}
