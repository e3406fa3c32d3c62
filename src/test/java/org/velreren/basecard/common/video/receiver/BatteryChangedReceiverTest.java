/*
 * Checks how BatteryChangedReceiver turns ACTION_BATTERY_CHANGED extras into BatteryListener
 * calls, recorded in order in one list. The first intent goes through a real registration and
 * broadcast, so the main looper must be idled before it is delivered. Later intents call onReceive
 * directly.
 */
package org.velreren.basecard.common.video.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryChangedReceiverTest {

    @Test
    public void registeredReceiverReportsTruncatedPercentAndCharging() {
        final List<Object> seen = new ArrayList<>();
        BatteryChangedReceiver receiver = new BatteryChangedReceiver(new BatteryListener() {
            @Override
            public void onBatteryLevelChanged(int percent) {
                seen.add(percent);
            }

            @Override
            public void onChargingStateChanged(boolean charging) {
                seen.add(charging);
            }
        });
        RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A level of 2 on a scale of 3 is 66.67 percent and is reported truncated as 66, followed
        // by the charging flag true; the status extra is keyed by the literal "status".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 2).putExtra(BatteryManager.EXTRA_SCALE, 3)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(2, seen.size());
        assertEquals(66, seen.get(0));
        assertEquals(true, seen.get(1));
        // Full counts as not charging; an unknown status reports the level only.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
        // Index 2 holds the level of 100 from this intent, and index 3 holds its charging flag.
        assertEquals(false, seen.get(3));
        // With no status extra only the level is reported, which takes the list from 4 to 5
        // entries.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5));
        assertEquals(5, seen.size());
    }
}
