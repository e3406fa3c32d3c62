package org.velreren.basecore.card.event;

import android.view.View;

/** What a card does with a click on one of its items; true when it handled it. */
public interface ICardListener {
    boolean onClick(View view, CardEventData data);
}
