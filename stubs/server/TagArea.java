package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Labels (topics) and their videos (/atlasapi/tag/…): billboard (tagId, lastUpdateTime, feedId)
 * answers the label's header (tagInfo) and the next page of its videos, newest first, after the
 * video feedId (0: from the start), with hasMore and the lastUpdateTime of the page's last video.
 * A label's videos are made once, when the label is first asked for.
 */
class TagArea extends AreaHandler {

    static final int VIDEOS_PER_TAG = 7;
    static final int PAGE_SIZE = 3;

    private final Map<String, List<Map<String, Object>>> feedsByTag = new HashMap<>();
    private long nextFeedId = 1000;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if (!"/atlasapi/tag/billboard".equals(path)) {
            return null;
        }
        String tagId = required(params, "tagId");
        List<Map<String, Object>> feeds = feedsOf(tagId);
        long after = params.containsKey("feedId") ? Long.parseLong(params.get("feedId")) : 0;
        int from = 0;
        if (after != 0) {
            while (from < feeds.size() && (Long) feeds.get(from).get("feedId") != after) {
                from++;
            }
            if (from == feeds.size()) {
                throw new Refused("E00002");
            }
            from++;
        }
        int to = Math.min(feeds.size(), from + PAGE_SIZE);
        List<Map<String, Object>> page = new ArrayList<>(feeds.subList(from, to));
        Map<String, Object> tagInfo = new LinkedHashMap<>();
        tagInfo.put("tagId", tagId);
        tagInfo.put("tagName", "Label " + tagId);
        tagInfo.put("tagImage", "https://www.app-portal.example/tag/" + tagId + ".png");
        tagInfo.put("h5Url", "https://www.app-portal.example/tag/" + tagId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tagInfo", tagInfo);
        data.put("hasMore", to < feeds.size());
        data.put("lastUpdateTime", page.isEmpty() ? 0L : page.get(page.size() - 1).get("publishTime"));
        data.put("feeds", page);
        return data;
    }

    private List<Map<String, Object>> feedsOf(String tagId) {
        List<Map<String, Object>> feeds = feedsByTag.get(tagId);
        if (feeds == null) {
            feeds = new ArrayList<>();
            for (int i = VIDEOS_PER_TAG; i >= 1; i--) {
                Map<String, Object> baseInfo = new HashMap<>();
                baseInfo.put("title", "Label " + tagId + " video " + i);
                Map<String, Object> feed = new LinkedHashMap<>();
                feed.put("feedId", nextFeedId++);
                feed.put("publishTime", 1700000000000L + i * 60000L);
                feed.put("baseInfo", baseInfo);
                feeds.add(feed);
            }
            feedsByTag.put(tagId, feeds);
        }
        return feeds;
    }
}
