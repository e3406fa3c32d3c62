/*
 * Forwards system time broadcasts to the listener. Minute ticks and time-zone changes both call
 * onTimeChanged, an explicit clock set calls onTimeSet, and other actions are ignored.
 */
package org.velreren.basecard.common.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeReceiver extends BroadcastReceiver {

    TimeChangeListener listener;

    public TimeChangeReceiver(TimeChangeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // Tick falls through to the time-zone case, so both end in the same callback.
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIMEZONE_CHANGED:
                listener.onTimeChanged();
                break;
            case Intent.ACTION_TIME_CHANGED:
                listener.onTimeSet();
                break;
            default:
                break;
        }
    }
}
