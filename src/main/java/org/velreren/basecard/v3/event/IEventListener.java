package org.velreren.basecard.v3.event;

import android.view.View;

import org.velreren.basecard.v3.viewholder.AbsViewHolder;

/** Takes the clicks on a card page's blocks first; listeners may have child listeners. */
public interface IEventListener {

    /** True when the click was used up here. */
    boolean handleEvent(AbsViewHolder holder, View view, AbsEventData eventData, String eventName);

    void addChild(IEventListener listener);

    void removeChild(IEventListener listener);
}
