package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Short-video publishing (/shortvideo/…): the topics (hashtags) offered to a publish, a page at a
 * time from "next" (list: 20 a page; search: "size" a page of the topics whose names hold
 * "keyword"), with the "next" cursor and how many "remaining"; one topic by id (info); and whether a
 * user is a creator-platform (PGC) account (user/identity), from the uids it keeps as PGC.
 */
class ShortVideoArea extends AreaHandler {
    static final String[] NAMES = {"旅行", "美食", "萌宠", "健身", "游戏", "音乐", "舞蹈", "搞笑", "手工", "摄影"};
    static final String[] MARKS = {"hot", "new", "", "task", "hot,new", "award", ""};
    static final int PAGE_SIZE = 20;

    final List<Map<String, Object>> topics = new ArrayList<>();
    final Set<String> pgcUids = new HashSet<>();

    ShortVideoArea() {
        for (int i = 0; i < 45; i++) {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("id", String.valueOf(5000 + i));
            topic.put("name", NAMES[i % NAMES.length] + (i / NAMES.length == 0 ? "" : String.valueOf(i / NAMES.length)));
            topic.put("contentMark", MARKS[i % MARKS.length]);
            topic.put("isTongkuan", i % 9 == 4);
            topics.add(topic);
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/shortvideo/hashtag/list":
                return page(topics, params, PAGE_SIZE);
            case "/shortvideo/hashtag/search": {
                String keyword = params.containsKey("keyword") ? params.get("keyword") : "";
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> topic : topics) {
                    if (((String) topic.get("name")).contains(keyword)) {
                        found.add(topic);
                    }
                }
                int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : PAGE_SIZE;
                return page(found, params, size <= 0 ? PAGE_SIZE : size);
            }
            case "/shortvideo/hashtag/info": {
                String id = required(params, "topic_id");
                Map<String, Object> data = new LinkedHashMap<>();
                for (Map<String, Object> topic : topics) {
                    if (id.equals(topic.get("id"))) {
                        data.put("hashtag", topic);
                    }
                }
                return data;
            }
            case "/shortvideo/user/identity": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("isPgc", pgcUids.contains(params.get("uid")));
                return data;
            }
            default:
                return null;
        }
    }

    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> params, int size) {
        int from = params.containsKey("next") ? Math.max(0, Integer.parseInt(params.get("next"))) : 0;
        from = Math.min(from, all.size());
        int to = Math.min(all.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hashtags", new ArrayList<>(all.subList(from, to)));
        data.put("next", to);
        data.put("remaining", all.size() - to);
        return data;
    }
}
