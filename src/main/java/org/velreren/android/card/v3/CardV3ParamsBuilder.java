package org.velreren.android.card.v3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.statistics.BlockStatistics;

/**
 * The parameters that a card page request opened by a click carries: where it was opened from,
 * as s2 (page), s3 (block) and s4 (seat) of the click's statistics (the event's, or else the
 * clicked block's). Empty values are left out.
 */
public class CardV3ParamsBuilder {

    public static Map<String, String> build(Object source, Event event) {
        BlockStatistics stats = event == null ? null : event.getStatistics();
        if (stats == null && source instanceof Block) {
            stats = ((Block) source).getStatistics();
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (stats != null) {
            put(params, "s2", stats.rpage);
            put(params, "s3", stats.block);
            put(params, "s4", stats.rseat);
        }
        return params;
    }

    static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
