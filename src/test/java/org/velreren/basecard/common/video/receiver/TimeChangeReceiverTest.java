/*
 * Sends four time-related actions straight to TimeChangeReceiver's onReceive and records, in
 * order, which listener method each one triggers.
 */
package org.velreren.basecard.common.video.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {

    @Test
    public void ticksAndZoneChangesDifferFromAClockSet() {
        final StringBuilder seen = new StringBuilder();
        TimeChangeReceiver receiver = new TimeChangeReceiver(new TimeChangeListener() {
            @Override
            public void onTimeChanged() {
                seen.append("changed ");
            }

            @Override
            public void onTimeSet() {
                seen.append("set ");
            }
        });
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED}) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
        }
        // A tick and a time-zone change each call onTimeChanged, a clock set calls onTimeSet, and
        // a date change calls neither.
        assertEquals("changed changed set ", seen.toString());
    }
}
