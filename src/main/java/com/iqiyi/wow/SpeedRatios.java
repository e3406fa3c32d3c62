/*
 * Maps a speed-choice index from 0 to 4 onto the ratios 3, 2, 1, 0.5 and 0.333, and onto their
 * inverses. Any other index gives 1.
 */
package com.iqiyi.wow;

public class SpeedRatios {

    public static float getSpeedRatio(int index) {

        switch (index) {
            case 0:
                return 3f;
            case 1:
                return 2f;
            case 2:
                return 1f;
            case 3:
                return 0.5f;
            case 4:
                return 0.333f;
        }
        return 1;
    }

    /**
     * Index 2 and unknown indexes give 1. For example, index 0 gives 1/3 and index 4 about 3.003.
     */
    public static float getInverseSpeedRatio(int index) {

        switch (index) {
            case 0:
            case 1:
            case 3:
            case 4:
                return 1 / getSpeedRatio(index);
        }
        return 1;
    }
}
