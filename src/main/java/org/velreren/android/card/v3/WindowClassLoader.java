package org.velreren.android.card.v3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

/** Statistics of the card pages' plays. */
public class WindowClassLoader {

    /** A click pingback of a card page: its rpage, block, rseat and type t. */
    public static void sendClickPingback(Context context, String rpage, String block, String rseat, String t) {
        Map<String, String> params = new HashMap<>();
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("t", t);
        Pingback.obtainPost().setParams(params).send();
    }

    /** The statistics string of a play: its extras (fromtype, fromsubtype, ...) joined by ",", "" for a null one. */
    public static String buildStatistics(Object[] extras) {
        StringBuilder statistics = new StringBuilder();
        if (extras != null) {
            for (int i = 0; i < extras.length; i++) {
                if (i > 0) {
                    statistics.append(',');
                }
                statistics.append(extras[i] == null ? "" : extras[i]);
            }
        }
        return statistics.toString();
    }
}
