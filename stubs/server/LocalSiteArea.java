package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the local site list of the product's page server: the sites it keeps, by id,
 * listed by initial and then name (/local_site/list); /local_site/add (id, name, initial) adds or
 * renames one.
 */
class LocalSiteArea extends AreaHandler {

    private final Map<String, String[]> sites = new LinkedHashMap<>();

    LocalSiteArea() {
        put("440100", "广州", "G");
        put("110000", "北京", "B");
        put("310000", "上海", "S");
        put("330100", "杭州", "H");
        put("510100", "成都", "C");
    }

    private void put(String id, String name, String initial) {
        sites.put(id, new String[]{id, name, initial});
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/local_site/add":
                put(required(params, "id"), required(params, "name"), required(params, "initial"));
                return list();
            case "/local_site/list":
                return list();
            default:
                return null;
        }
    }

    private Map<String, Object> list() {
        TreeMap<String, String[]> sorted = new TreeMap<>();
        for (String[] site : sites.values()) {
            sorted.put(site[2] + "\u0000" + site[1] + "\u0000" + site[0], site);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] site : sorted.values()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", site[0]);
            item.put("name", site[1]);
            item.put("initial", site[2]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sites", list);
        return data;
    }
}
