package com.norvabex.a;

import com.norvabex.a.a.prn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the mobile ads SDK's client (com.norvabex.a), which is not rebuilt. a() takes the
 * ad data that the feed passed on (a JSON object: adId, clickThroughType, clickThroughUrl,
 * creativeObject, tunnel) and returns the result id under which h() gives the ad back; data it
 * cannot read gives -1.
 */
public class aux {
    final Map<Integer, con> results = new HashMap<>();
    int nextResultId = 1;

    public synchronized int a(String passedData) {
        try {
            JSONObject json = new JSONObject(passedData);
            Map<String, Object> creative = new HashMap<>();
            JSONObject object = json.optJSONObject("creativeObject");
            if (object != null) {
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    creative.put(key, object.get(key));
                }
            }
            prn type = prn.DEFAULT;
            String typeName = json.optString("clickThroughType");
            for (prn candidate : prn.values()) {
                if (candidate.name().equalsIgnoreCase(typeName)) {
                    type = candidate;
                }
            }
            int resultId = nextResultId++;
            results.put(resultId, new con(json.optInt("adId"), type, json.optString("clickThroughUrl"), creative, json.optString("tunnel")));
            return resultId;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized con h(int resultId) {
        return results.get(resultId);
    }
}
