package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed's recommendations (/atlasapi/feed/list): the area keeps a catalogue of short videos
 * and a cursor into it, and each request (action 1 for fresh ones, 2 for more) is answered with
 * the next PAGE videos from the cursor, going round the catalogue. An answer is a FeedsBean,
 * {code, msg, data: {cards}}, each card holding its video's fields under data as the app reads
 * them (newsId, base.displayName, weMedia, video.whratio, coverImage).
 */
class FeedArea extends AreaHandler {

    static final int CATALOGUE = 24;
    static final int PAGE = 8;

    private int cursor;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if (!"/atlasapi/feed/list".equals(path)) {
            return null;
        }
        int action = Integer.parseInt(required(params, "action"));
        if (action != 1 && action != 2) {
            throw new Refused("E00002");
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int i = 0; i < PAGE; i++) {
            cards.add(card(cursor % CATALOGUE + 1));
            cursor++;
        }
        Map<String, Object> entity = new HashMap<>();
        entity.put("cards", cards);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }

    /** Video n of the catalogue; its uploader is one of four users, and every third video is square. */
    private static Map<String, Object> card(int n) {
        Map<String, Object> title = new HashMap<>();
        title.put("displayName", "Video " + n);
        int uploader = (n - 1) % 4 + 1;
        Map<String, Object> weMedia = new HashMap<>();
        weMedia.put("uid", 1000 + uploader);
        weMedia.put("nickName", "User " + uploader);
        weMedia.put("avatarImageUrl", "");
        weMedia.put("userLevel", uploader);
        Map<String, Object> video = new HashMap<>();
        video.put("whratio", n % 3 == 0 ? 1.0f : 0.75f);
        video.put("duration", 15 + n);
        Map<String, Object> cover = new HashMap<>();
        cover.put("urlHq", "");
        List<Map<String, Object>> covers = new ArrayList<>();
        covers.add(cover);
        Map<String, Object> data = new HashMap<>();
        data.put("newsId", n);
        data.put("base", title);
        data.put("weMedia", weMedia);
        data.put("video", video);
        data.put("coverImage", covers);
        Map<String, Object> card = new HashMap<>();
        card.put("data", data);
        return card;
    }
}
