/*
 * Quarter-turn rotations, each carrying its angle in degrees.
 */
package com.iqiyi.wow;

public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public static Rotation fromDegrees(int degrees) {
        // Reduces modulo 360, so 450 maps to ROTATION_90; negative or non-quarter values such as
        // -90 or 45 match nothing and give NORMAL.
        degrees = degrees % 360;
        for (Rotation rotation : Rotation.values()) {
            if (degrees == rotation.getDegrees()) {
                return rotation;
            }
        }

        return Rotation.NORMAL;
    }

    public int getDegrees() {
        return degrees;
    }
}
