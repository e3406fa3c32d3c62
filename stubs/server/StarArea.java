package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the card servers' star pages (/views_general/3.0/star_info?star_id=&star_name=):
 * the page's cards as PageArea serves them, plus star_info, the star kept under its id. A star is
 * registered with the name of the first request that names it; its profile counts its works
 * (the page's cards). A request with no star_id is refused (no cards).
 */
class StarArea extends PageArea {

    private final Map<String, String> namesById = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected Object answer(String method, String path, Map<String, String> params) {
        String id = params.get("star_id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        String name = params.get("star_name");
        if (!namesById.containsKey(id) && name != null && !name.isEmpty()) {
            namesById.put(id, name);
        }
        Map<String, Object> page = (Map<String, Object>) super.answer(method, path, params);
        Map<String, Object> star = new LinkedHashMap<>();
        star.put("profile", namesById.get(id) + " (" + id + "), " + CARDS_PER_PAGE + " works");
        page.put("star_info", star);
        return page;
    }
}
