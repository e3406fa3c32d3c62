package org.velreren.android.card.statistics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.card.CardModelHolder;

/** The show pingbacks of an older-framework card list. */
public class CardStatistics {

    /** One show pingback (t=21) per card on screen: its page as rpage, its id as block, plus the extras. */
    public static void onCardsVisible(Context context, List<CardModelHolder> cards, Bundle extras) {
        for (CardModelHolder holder : cards) {
            Map<String, String> params = new HashMap<>();
            params.put("t", "21");
            params.put("rpage", holder.card.page != null ? holder.card.page.page_t : "");
            params.put("block", holder.card.id);
            if (extras != null) {
                for (String key : extras.keySet()) {
                    params.put(key, String.valueOf(extras.get(key)));
                }
            }
            Pingback.obtainPost().setParams(params).send();
        }
    }
}
