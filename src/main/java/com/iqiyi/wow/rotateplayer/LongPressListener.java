package com.iqiyi.wow.rotateplayer;

/**
 * The page that the long-press tip is shown on.
 */
public interface LongPressListener {
    /** The tip stays hidden while the guide dialog is up. */
    boolean isGuideDialogShowing();
}
