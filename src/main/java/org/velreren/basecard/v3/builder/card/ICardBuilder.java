package org.velreren.basecard.v3.builder.card;

import java.util.List;

import org.velreren.basecard.v3.data.Card;

/** Builds the view models (a card holder and its rows) of one card. */
public interface ICardBuilder {

    interface BuildCallback {
        void onBuildResult(List cardList);
    }

    /** Builds on this thread, or, when async, on a worker with the result on the main thread. */
    void build(Card card, boolean async, BuildCallback callback);
}
