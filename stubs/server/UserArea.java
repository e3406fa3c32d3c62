package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's user page API (/atlasapi/user/…): a user's head (info: targetId,
 * asked by ppuid) with the fans and following counts and whether ppuid follows the user, from
 * UserZoneArea's follow graph; and the user's videos (feeds: targetId), the FeedArea catalogue's
 * videos that the user uploaded, newest first, PAGE at a time after feedId (0: from the newest).
 */
class UserArea extends AreaHandler {
    static final int PAGE = 4;

    private final UserZoneArea userZone;

    UserArea(UserZoneArea userZone) {
        this.userZone = userZone;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/user/info": {
                String target = required(params, "targetId");
                Map<String, Object> head = new HashMap<>();
                head.put("user", user(target, params.get("ppuid")));
                return head;
            }
            case "/atlasapi/user/feeds": {
                String target = required(params, "targetId");
                long after = Long.parseLong(required(params, "feedId"));
                List<Map<String, Object>> feeds = new ArrayList<>();
                boolean hasMore = false;
                for (int n = FeedArea.CATALOGUE; n >= 1; n--) {
                    if (String.valueOf(1000 + FeedArea.uploaderOf(n)).equals(target) && (after == 0 || n < after)) {
                        if (feeds.size() == PAGE) {
                            hasMore = true;
                            break;
                        }
                        feeds.add(feed(n, target));
                    }
                }
                Map<String, Object> list = new HashMap<>();
                list.put("feeds", feeds);
                list.put("hasMore", hasMore);
                return list;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> user(String uid, String viewer) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nickname", "User " + uid);
        user.put("icon", "");
        user.put("self_intro", "");
        user.put("fansCount", userZone.fansCount(uid));
        user.put("followCount", userZone.followsOf(uid).size());
        user.put("followState", viewer != null && userZone.followsOf(viewer).contains(uid) ? 1 : 0);
        return user;
    }

    private Map<String, Object> feed(int n, String uid) {
        Map<String, Object> base = new HashMap<>();
        base.put("title", FeedArea.titleOf(n));
        Map<String, Object> feed = new HashMap<>();
        feed.put("feedId", n);
        feed.put("publishTime", n);
        feed.put("baseInfo", base);
        feed.put("user", user(uid, null));
        return feed;
    }
}
