package org.velreren.basecard.v3.pingback;

import android.content.Context;
import android.os.Bundle;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecard.v3.event.AbsEventData;
import org.velreren.basecard.v3.model.CardModelHolder;

import java.util.HashMap;
import java.util.Map;

/** Sends the click pingbacks of the cards. */
public class PingbackDispatcher {
    /** The pingback type of a click. */
    static final String T_CLICK = "20";

    /**
     * A click on the card at a position: type, rseat (the button clicked), the card's block, then
     * the given values, which win over those.
     */
    public static void sendClickPingback(Context context, int position, String blockButtonId,
                                         AbsEventData item, Bundle stat) {
        Map<String, String> params = new HashMap<>();
        params.put("t", T_CLICK);
        params.put("position", String.valueOf(position));
        if (blockButtonId != null) {
            params.put("rseat", blockButtonId);
        }
        CardModelHolder holder = item == null ? null : item.getModelHolder();
        if (holder != null && holder.getCard() != null && holder.getCard().getStatistics() != null
                && holder.getCard().getStatistics().block != null) {
            params.put("block", holder.getCard().getStatistics().block);
        }
        if (stat != null) {
            for (String key : stat.keySet()) {
                Object value = stat.get(key);
                if (value != null) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        Pingback.obtainPost().setParams(params).send();
    }
}
