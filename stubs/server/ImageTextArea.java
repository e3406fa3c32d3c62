package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Image-and-text feeds of a topic (/imagetext/…). publish (uid, topicId, feedId, text, images:
 * comma-joined urls of uploaded images) keeps a feed and answers its feedId: a feedId of a kept
 * feed republishes it (its owner only, else E00003), any other starts a new feed; a feed with
 * neither text nor images is refused (E00002). feed?feedId= answers a kept feed (text, images,
 * topicId, uid), an unknown one E00004.
 */
class ImageTextArea extends AreaHandler {

    final Map<String, Map<String, Object>> feeds = new LinkedHashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if ("/imagetext/feed".equals(path)) {
            Map<String, Object> feed = feeds.get(required(params, "feedId"));
            if (feed == null) {
                throw new Refused("E00004");
            }
            return feed;
        }
        if (!"/imagetext/publish".equals(path)) {
            return null;
        }
        String uid = required(params, "uid");
        String text = params.containsKey("text") ? params.get("text") : "";
        String images = params.containsKey("images") ? params.get("images") : "";
        if (text.trim().isEmpty() && images.isEmpty()) {
            throw new Refused("E00002");
        }
        String feedId = params.get("feedId");
        Map<String, Object> feed = feedId == null ? null : feeds.get(feedId);
        if (feed != null && !uid.equals(feed.get("uid"))) {
            throw new Refused("E00003");
        }
        if (feed == null) {
            feedId = String.valueOf(50000 + feeds.size() + 1);
            feed = new LinkedHashMap<>();
            feeds.put(feedId, feed);
        }
        List<String> urls = images.isEmpty() ? new ArrayList<String>() : Arrays.asList(images.split(","));
        feed.put("feedId", feedId);
        feed.put("uid", uid);
        feed.put("topicId", params.containsKey("topicId") ? params.get("topicId") : "");
        feed.put("text", text);
        feed.put("images", urls);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("feedId", feedId);
        return answer;
    }
}
