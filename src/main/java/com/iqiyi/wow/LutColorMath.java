/*
 * Quantizes each 0–255 colour channel into a level by integer division by the image's colorSteps.
 */
package com.iqiyi.wow;

import android.graphics.Color;

public class LutColorMath {

    public static int redLevel(LutImage image, int color){
        return quantizeRed(image, color);
    }

    public static int greenLevel(LutImage image, int color){
        return quantizeGreen(image, color);
    }

    public static int blueLevel(LutImage image, int color){
        return quantizeBlue(image, color);
    }

    private static int quantizeBlue(LutImage image, int color) {
        // With colorSteps 4, blue 255 gives level 63 and blue 3 gives level 0, so each level
        // covers four channel values.
        return Color.blue(color) / image.colorSteps;
    }

    private static int quantizeGreen(LutImage image, int color) {
        return Color.green(color) / image.colorSteps;
    }

    private static int quantizeRed(LutImage image, int color) {
        return Color.red(color) / image.colorSteps;
    }

}
