package com.iqiyi.wow;

/**
 * Told by a ScrollLayout how a pull past the end of its list goes: it starts, crosses the
 * threshold one way or the other, and is let go (refresh true when it was past the threshold).
 */
public interface OnDragCallBack {
    void onDragStart();

    void onThresholdChanged(boolean above);

    void onRelease(boolean refresh);
}
