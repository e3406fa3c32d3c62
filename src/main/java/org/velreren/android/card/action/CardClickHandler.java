package org.velreren.android.card.action;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.card.event.CardEventData;

/**
 * A click on an older-framework card item: its click pingback (t=20, the card as block, the
 * item's name as r, the extras given, e.g. rseat) under the click type and event id.
 */
public class CardClickHandler {

    public static void handleClick(Context context, CardEventData data, int clickType, Bundle extras, Integer eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", data.card == null ? "" : data.card.card.id);
        params.put("r", data.item == null ? "" : data.item.name);
        params.put("click_type", String.valueOf(clickType));
        params.put("event_id", String.valueOf(eventId));
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, String.valueOf(extras.get(key)));
            }
        }
        Pingback.obtainPost().setParams(params).send();
    }
}
