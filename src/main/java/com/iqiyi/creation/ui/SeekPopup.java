/*
 * Implements SeekPopupController over views looked up in the given player layout. The popup view's
 * visibility is its only state: show, hide and isShowing all work through it. The bar scales
 * positions against the max given by setMax.
 */
package com.iqiyi.creation.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.mp.R;

import java.util.Locale;

/**
 * The seek popup in the player's layout: the target time over the total, an arrow for the
 * direction and a bar of the target.
 */
public class SeekPopup implements SeekPopupController {
    final View popup;
    final TextView direction;
    final TextView time;
    final ProgressBar bar;

    public SeekPopup(View player) {
        popup = player.findViewById(R.id.seek_popup);
        direction = player.findViewById(R.id.seek_popup_direction);
        time = player.findViewById(R.id.seek_popup_time);
        bar = player.findViewById(R.id.seek_popup_bar);
    }

    @Override
    public void show() {
        popup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        popup.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // INVISIBLE counts as not showing, as GONE does.
        return popup.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setMax(int max) {
        bar.setMax(max);
    }

    @Override
    public void updateWithDirection(int position, boolean forward) {
        direction.setText(forward ? ">>" : "<<");
        bar.setProgress(position);
    }

    @Override
    public void updatePosition(int position, int duration) {
        // The time text is set apart from the bar, so it changes only when updatePosition is
        // called.
        time.setText(format(position) + " / " + format(duration));
    }

    static String format(int ms) {
        // Negative times show as 00:00, and minutes aren't capped at 59, so 3725000 ms shows as
        // 62:05.
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
