package com.iqiyi.creation.player;

/**
 * The player that PlayerBottomView's seek bar drives: drags seek it, and the end of a drag
 * resumes it.
 */
public interface BottomViewListener {

    void seekTo(int position);

    void setSeeking(boolean seeking);

    void onSeekEnd();
}
