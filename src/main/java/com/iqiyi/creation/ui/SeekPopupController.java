package com.iqiyi.creation.ui;

/**
 * The popup that shows where a seek gesture would land and in which direction it moves.
 */
public interface SeekPopupController {
    void show();

    void hide();

    boolean isShowing();

    void setMax(int max);

    void updateWithDirection(int position, boolean forward);

    void updatePosition(int position, int duration);
}
