package org.velreren.basecard.v3.eventbus;

import org.velreren.basecard.common.video.player.abs.ICardVideoManager;

/** A message to the card pages that a video's status changed, naming the video manager it is of. */
public class CardVideoStatusMessageEvent {
    final ICardVideoManager target;

    public CardVideoStatusMessageEvent(ICardVideoManager target) {
        this.target = target;
    }

    public ICardVideoManager getTarget() {
        return target;
    }
}
