/*
 * Builds one pingback from a click's event statistics. Page values go in first, then the event's
 * ext map, then t from pb_event, so each later source overwrites keys of the same name. The result
 * is posted at once.
 */
package org.velreren.android.card.v3.pingback;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecard.v3.context.LoginResultHolder;
import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecard.v3.event.AbsEventData;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the pingback event that a click's statistics name (pb_event, as its type t), with the
 * page's values and the event's own extras.
 */
public class ExtraPingbackSender {

    public static void send(LoginResultHolder pageContext, AbsEventData item) {
        // Without an event or its statistics there is nothing to describe the pingback, so it
        // returns without sending.
        if (item == null || item.getEvent() == null || item.getEvent().getStatistics() == null) {
            return;
        }
        EventStatistics statistics = item.getEvent().getStatistics();
        Map<String, String> params = new HashMap<>();
        if (pageContext.getPageStatistics() != null) {
            android.os.Bundle page = pageContext.getPageStatistics().toBundle();
            for (String key : page.keySet()) {
                params.put(key, page.getString(key));
            }
        }
        if (statistics.ext != null) {
            params.putAll(statistics.ext);
        }
        // Put last so t always comes from pb_event, even when the page values or ext also hold a
        // t.
        params.put("t", statistics.pb_event);
        Pingback.obtainPost().setParams(params).send();
    }
}
