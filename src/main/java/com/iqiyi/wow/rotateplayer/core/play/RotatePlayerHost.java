package com.iqiyi.wow.rotateplayer.core.play;

/**
 * The page that holds the rotate player's list of videos.
 */
public interface RotatePlayerHost {
    /** How far the phone is turned now, in degrees. */
    float getRotationDegree();

    void removeItem(int position);
}
