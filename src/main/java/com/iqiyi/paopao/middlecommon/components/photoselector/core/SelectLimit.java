package com.iqiyi.paopao.middlecommon.components.photoselector.core;

/**
 * Limits of a photo selection.
 */
public class SelectLimit {

    /** The fewest photos that a selection may be committed with. */
    public static int getMinCount() {
        return 1;
    }
}
