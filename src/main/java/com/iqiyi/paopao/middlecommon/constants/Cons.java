package com.iqiyi.paopao.middlecommon.constants;

/**
 * Shared state of the community lists' animated images: the grid position that plays now (-1 for
 * none), and the position from which a grid starts playing its animated images.
 */
public class Cons {
    public static int sGifPlayingPos = -1;
    public static int sGifStartPos;
}
