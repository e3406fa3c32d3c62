package org.velreren.basecard.common.video.model;

/**
 * A card video's state as a layer is bound to it: its kind (what) and two values.
 */
public class ProgressData {
    public int what;
    public int arg1;
    public int arg2;
}
