package com.iqiyi.creation.b;

/**
 * Told of the cursor being dragged over the timeline: its start, each move and its end.
 */
public interface SeekListener {
    void onCursorChanged(boolean seekPopup);

    void onSeekChanged(int progress);

    void onSeekEnd();
}
