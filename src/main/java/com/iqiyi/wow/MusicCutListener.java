package com.iqiyi.wow;

/** Told by MusicProgressController when the music cutter closes: cancelled or the cut saved. */
public interface MusicCutListener {
    void onCutCanceled();

    void onCutConfirmed();
}
