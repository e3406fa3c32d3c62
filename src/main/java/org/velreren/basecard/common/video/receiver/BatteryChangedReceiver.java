/*
 * Turns system battery-changed broadcasts into two listener calls: a charge percentage worked out
 * from the level and scale extras, then a charging flag taken from the status extra. Only the
 * charging status reports true. Discharging, not charging and full all report false, and any other
 * status reports no charging state at all. A null listener passed at construction makes every
 * broadcast do nothing.
 */
package org.velreren.basecard.common.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import org.velreren.android.corejar.log.CoreLog;

public class BatteryChangedReceiver extends BroadcastReceiver {

    BatteryListener listener;

    public BatteryChangedReceiver(BatteryListener listener) {

        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == listener) {
            return;
        }

        if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
            int batteryStatus = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            // The percentage is truncated toward zero, so level 45 with scale 50 gives 0.9 * 100 =
            // 90, and level 1 with scale 3 gives 33. The default scale of 1 keeps the division
            // defined when the extra is absent.
            int currentSOC = (int) (((float) level / (float) scale) * 100);
            CoreLog.log("BatteryChangedReceiver", " status :", batteryStatus,
                    "; level：" + currentSOC + "%");
            // The level goes out on every matching broadcast, even when it is unchanged, and
            // always before the charging state.
            listener.onBatteryLevelChanged(currentSOC);
            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    CoreLog.log("BatteryChangedReceiver", "battery-status： charging");
                    listener.onChargingStateChanged(true);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    CoreLog.log("BatteryChangedReceiver", "battery-status： discharging");
                    listener.onChargingStateChanged(false);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    CoreLog.log("BatteryChangedReceiver", "battery-status： uncharged");
                    listener.onChargingStateChanged(false);
                    break;
                // A full battery is reported as not charging, the same as discharging.
                case BatteryManager.BATTERY_STATUS_FULL:
                    CoreLog.log("BatteryChangedReceiver", "battery-status： charge complete");
                    listener.onChargingStateChanged(false);
                    break;
                default:
                    break;
            }
        }
    }

}
