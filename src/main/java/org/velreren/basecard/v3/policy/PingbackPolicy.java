package org.velreren.basecard.v3.policy;

import android.text.TextUtils;

import org.velreren.basecard.v3.event.AbsEventData;

/** Which clicks send more than their click pingback. */
public class PingbackPolicy {

    /** A click whose event names a pingback event of its own sends that too. */
    public static boolean needExtraPingback(AbsEventData item) {
        return item != null && item.getEvent() != null && item.getEvent().getStatistics() != null
                && !TextUtils.isEmpty(item.getEvent().getStatistics().pb_event);
    }
}
