package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The discover page (/atlasapi/discover/list, page from 1, pageSize): on page 1 a banner for each
 * of the first BANNERS circles (the first a video), and on every page that page's circles of the
 * CircleArea, each with its first FEEDS videos and its joined state as that area keeps them. An
 * answer is a DiscoverBean {code, msg, data: {banners, communities}}; past the last circle the
 * page has no communities.
 */
class DiscoverArea extends AreaHandler {

    static final int BANNERS = 3;
    static final int FEEDS = 3;

    private final CircleArea circles;

    DiscoverArea(CircleArea circles) {
        this.circles = circles;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if (!"/atlasapi/discover/list".equals(path)) {
            return null;
        }
        int page = Integer.parseInt(required(params, "page"));
        int size = Integer.parseInt(required(params, "pageSize"));
        if (page < 1 || size < 1) {
            throw new Refused("E00002");
        }
        List<Object> banners = new ArrayList<>();
        if (page == 1) {
            for (int id = 1; id <= BANNERS; id++) {
                banners.add(banner(id));
            }
        }
        List<Object> communities = new ArrayList<>();
        for (int id = (page - 1) * size + 1; id <= Math.min(CircleArea.CIRCLES, page * size); id++) {
            List<Object> feeds = new ArrayList<>();
            for (int n = 1; n <= FEEDS; n++) {
                feeds.add(circles.feed(id, n));
            }
            Map<String, Object> entry = new HashMap<>();
            entry.put("community", circles.community(id));
            entry.put("feeds", feeds);
            communities.add(entry);
        }
        Map<String, Object> entity = new HashMap<>();
        entity.put("banners", banners);
        entity.put("communities", communities);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }

    private static Map<String, Object> banner(int circle) {
        Map<String, Object> info = new HashMap<>();
        info.put("title", "Circle " + circle);
        info.put("subtitle", "Videos of circle " + circle);
        info.put("jumpUrl", "");
        info.put("type", circle == 1 ? 1 : 0);
        info.put("order", circle);
        Map<String, Object> cover = new HashMap<>();
        cover.put("urlHq", "");
        List<Object> covers = new ArrayList<>();
        covers.add(cover);
        Map<String, Object> banner = new HashMap<>();
        banner.put("lunboInfo", info);
        banner.put("coverImage", covers);
        if (circle == 1) {
            Map<String, Object> video = new HashMap<>();
            video.put("whratio", 1.78f);
            banner.put("video", video);
        }
        return banner;
    }
}
