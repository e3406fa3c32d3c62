package org.velreren.basecard.common.video.receiver;

/**
 * Told by {@link BatteryChangedReceiver} of the battery's percentage and charging state.
 */
public interface BatteryListener {

    void onBatteryLevelChanged(int percent);

    void onChargingStateChanged(boolean charging);
}
