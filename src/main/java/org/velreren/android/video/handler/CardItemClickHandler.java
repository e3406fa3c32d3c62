package org.velreren.android.video.handler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.velreren.android.card.action.CardClickHandler;
import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.event.CardEventData;
import org.velreren.basecore.card.event.ICardListener;
import org.velreren.basecore.card.view.CardItemView;

/**
 * A click on a shown card item: sends the item's click pingback (with the extras given) under the
 * event id, then lets the listener do what the item's event says. True when the listener did.
 */
public class CardItemClickHandler {
    final Context context;
    ICardListener listener;

    public CardItemClickHandler(Context context) {
        this.context = context;
    }

    public void setListener(ICardListener listener) {
        this.listener = listener;
    }

    public boolean handleClick(View view, CardModelHolder card, CardItemView itemView, int eventId, Bundle extras) {
        if (itemView == null) {
            return false;
        }
        CardEventData data = new CardEventData(card, itemView.getItem());
        CardClickHandler.handleClick(context, data, 1, extras, eventId);
        return listener != null && listener.onClick(view, data);
    }
}
