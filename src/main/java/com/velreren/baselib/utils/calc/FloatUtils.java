package com.velreren.baselib.utils.calc;

/**
 * Equality of floats, allowing for rounding.
 */
public class FloatUtils {

    static final float EPSILON = 0.00001f;

    public static boolean floatsEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
