package com.iqiyi.wow.rotateplayer.core.rotate;

/**
 * Hears how far the phone is turned from upright, in degrees (0 to 360).
 */
public interface RotationListener {
    void onRotationChanged(float offset);
}
