package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The circle picker's lists (/wowapi/v1/community/...): the joined and hot circles of CircleArea,
 * paged (pageNo from 1), hot ordered by join count, and circles searched by title.
 */
class CommunityListArea extends AreaHandler {

    private final CircleArea circles;

    CommunityListArea(CircleArea circles) {
        this.circles = circles;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id = 1; id <= CircleArea.CIRCLES; id++) {
            all.add(circles.community(id));
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        switch (path) {
            case "/wowapi/v1/community/list": {
                String types = params.containsKey("listType") ? params.get("listType") : "";
                List<Map<String, Object>> joined = new ArrayList<>();
                for (Map<String, Object> circle : all) {
                    if (Boolean.TRUE.equals(circle.get("joined"))) joined.add(circle);
                }
                all.sort((a, b) -> (Integer) b.get("joinCount") - (Integer) a.get("joinCount"));
                if (types.contains("joined")) entity.put("joined", page(joined, params));
                if (types.contains("hot")) entity.put("hot", page(all, params));
                break;
            }
            case "/wowapi/v1/community/search": {
                String keyword = required(params, "keyword");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> circle : all) {
                    if (((String) circle.get("title")).contains(keyword)) found.add(circle);
                }
                entity.put("result", page(found, params));
                break;
            }
            default:
                return null;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> found, Map<String, String> params) throws Refused {
        int pageNo, pageSize;
        try {
            pageNo = Math.max(1, Integer.parseInt(required(params, "pageNo")));
            pageSize = Integer.parseInt(required(params, "pageSize"));
        } catch (NumberFormatException e) {
            throw new Refused("E00002");
        }
        int from = Math.min(found.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }
}
