package com.iqiyi.creation.b;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.iqiyi.creation.ui.NLEVideoPlayer;

/**
 * The player's touch gestures: a tap shows or hides the controls, a double tap plays or pauses,
 * and a sideways drag seeks (forward to the right) until the finger is lifted.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    final NLEVideoPlayer player;
    boolean seeking;

    public GestureHandler(Context context, NLEVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        player.toggleBottomControls();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        player.togglePlayStats();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (seeking || Math.abs(distanceX) > Math.abs(distanceY)) {
            seeking = true;
            int distance = (int) -distanceX;
            player.startSeek(distance >= 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, distance);
        }
        return seeking;
    }

    /** Ends a seek when the finger is lifted; every touch is taken so the gestures see it whole. */
    public boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (seeking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            seeking = false;
            player.endSeek();
        }
        return true;
    }
}
