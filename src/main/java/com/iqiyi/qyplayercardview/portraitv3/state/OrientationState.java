package com.iqiyi.qyplayercardview.portraitv3.state;

import android.util.SparseBooleanArray;

/**
 * Whether each player page (keyed by its activity's hash) was last turned to portrait.
 */
public class OrientationState {
    static final SparseBooleanArray sPortrait = new SparseBooleanArray();

    public static synchronized void onOrientationChanged(boolean portrait, int pageHash) {
        sPortrait.put(pageHash, portrait);
    }
}
