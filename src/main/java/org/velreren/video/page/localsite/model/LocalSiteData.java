package org.velreren.video.page.localsite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The local sites in the server's order (by initial): each with its id, name and the initial it
 * is listed under ("#" for a name that starts with no letter).
 */
public class LocalSiteData {

    public static class LocalSite {
        public String id;
        public String name;
        public String initial;
    }

    public List<LocalSite> sites = new ArrayList<>();

    /** The sites of an answer {code, data: {sites: [...]}}; null when the answer is not "A00000". */
    public static LocalSiteData parse(JSONObject answer) {
        if (answer == null || !"A00000".equals(answer.optString("code"))) {
            return null;
        }
        LocalSiteData data = new LocalSiteData();
        JSONObject body = answer.optJSONObject("data");
        JSONArray array = body == null ? null : body.optJSONArray("sites");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            LocalSite site = new LocalSite();
            site.id = item.optString("id");
            site.name = item.optString("name");
            String initial = item.optString("initial").toUpperCase(Locale.ROOT);
            site.initial = initial.length() == 1 && initial.charAt(0) >= 'A' && initial.charAt(0) <= 'Z' ? initial : "#";
            data.sites.add(site);
        }
        return data;
    }
}
