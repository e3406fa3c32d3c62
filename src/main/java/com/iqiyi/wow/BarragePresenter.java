package com.iqiyi.wow;

/**
 * Adds nothing to BasePresenter; the player context is passed through unchanged.
 */
public class BarragePresenter extends BasePresenter {

    public BarragePresenter(PlayerContext playerContext) {
        super(playerContext);
    }
}
