package org.velreren.video.pingback.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

/** Click statistics of the pages: a click pingback (t=20) of a seat in a block of a page. */
public class PaoPaoStats {

    /** extra: further key, value pairs. */
    public static void sendClickPingback(Context context, String rseat, String block, String position, String rpage, String[] extra) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("position", position);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            params.put(extra[i], extra[i + 1]);
        }
        Pingback.obtainPost().setParams(params).send();
    }
}
