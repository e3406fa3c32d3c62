package com.velreren.baselib.immersion;

/**
 * Which system bars an immersive window hides.
 */
public enum BarHide {
    /** Shows the status bar and the navigation bar. */
    FLAG_SHOW_BAR,
    /** Hides the status bar. */
    FLAG_HIDE_STATUS_BAR
}
