package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Circles (/atlasapi/circle/...): CIRCLES circles, each with its own feed of FEEDS videos (videos
 * of FeedArea's catalogue) after those that users published into it (UploadArea), newest first,
 * whether the signed-in user (PassportArea's) has joined it and how many have, and the circles the
 * user has opened or joined, newest first. A circle's feeds come PAGE at a time from a cursor
 * (globalData.cursor); page 1 asks for the follow tab, the videos of uploaders whom the signed-in
 * user follows (UserZoneArea), page 0 for all. The hero ranks of a circle sum the likes of each
 * uploader's videos in it: this week's over the newer half of its feed, last week's over the older
 * half. joined (uid, page, pageSize) lists the user's joined circles, a page at a time.
 */
class CircleArea extends AreaHandler {

    static final int CIRCLES = 6;
    static final int FEEDS = 10;
    static final int PAGE = 5;

    /** The circles each user (by uid) has joined. */
    private final Map<String, Set<Integer>> joined = new HashMap<>();
    private final Map<Integer, Integer> joinCounts = new HashMap<>();
    /** Circle id by the order of the user's last visit; the newest last. */
    private final LinkedHashMap<Integer, Long> visits = new LinkedHashMap<>();
    private long clock;
    private final PassportArea passport;
    private final UserZoneArea userZone;

    CircleArea(PassportArea passport, UserZoneArea userZone) {
        this.passport = passport;
        this.userZone = userZone;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        String action = path.substring(path.lastIndexOf('/') + 1);
        if ("history".equals(action)) {
            List<Object> entries = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(visits.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                Map<String, Object> detail = community(ids.get(i));
                detail.put("communityId", String.valueOf(ids.get(i)));
                Map<String, Object> entry = new HashMap<>();
                entry.put("communityDetail", detail);
                entry.put("updateTime", visits.get(ids.get(i)));
                entries.add(entry);
            }
            return bean(entries);
        }
        if ("joined".equals(action)) {
            // the user's joined circles (uid, page from 1, pageSize), each with its description as its feed
            Set<Integer> circles = joinedBy(required(params, "uid"));
            int page = Integer.parseInt(required(params, "page"));
            int size = Integer.parseInt(required(params, "pageSize"));
            List<Object> all = new ArrayList<>();
            for (int circle = 1; circle <= CIRCLES; circle++) {
                if (circles.contains(circle)) {
                    Map<String, Object> feed = new HashMap<>();
                    feed.put("desc", community(circle).get("desc"));
                    feed.put("publishTime", visits.containsKey(circle) ? visits.get(circle) : 0L);
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("community", community(circle));
                    entry.put("feed", feed);
                    all.add(entry);
                }
            }
            int from = Math.min(all.size(), Math.max(0, page - 1) * size);
            int to = Math.min(all.size(), from + size);
            Map<String, Object> globalData = new HashMap<>();
            globalData.put("hasNext", to < all.size());
            Map<String, Object> list = new HashMap<>();
            list.put("list", new ArrayList<>(all.subList(from, to)));
            list.put("globalData", globalData);
            return bean(list);
        }
        int id = circle(required(params, "circleId"));
        switch (action) {
            case "detail":
                visit(id);
                return bean(community(id));
            case "subscribe":
            case "unsubscribe": {
                boolean join = "subscribe".equals(action);
                String uid = passport.signedInUid();
                if (uid == null) {
                    throw new Refused(PassportArea.BAD_COOKIE);
                }
                if (isJoined(id) != join) {
                    if (join) {
                        joinedBy(uid).add(id);
                    } else {
                        joinedBy(uid).remove(id);
                    }
                    joinCounts.put(id, joinCount(id) + (join ? 1 : -1));
                }
                visit(id);
                Map<String, Object> result = new HashMap<>();
                result.put("communityId", id);
                result.put("joined", join);
                result.put("joinCount", joinCount(id));
                return result;
            }
            case "feeds": {
                boolean follow = "1".equals(params.get("page"));
                String uid = passport.signedInUid();
                int n = params.containsKey("cursor") ? (int) Double.parseDouble(params.get("cursor")) : 0;
                // the videos published into the circle (UploadArea) first, newest first, then its own
                List<Integer> published = FeedArea.publishedIn(String.valueOf(id));
                List<Object> cards = new ArrayList<>();
                for (; n < published.size() + FEEDS && cards.size() < PAGE; n++) {
                    int own = n - published.size() + 1;
                    int uploader = own > 0 ? uploader(own) : FeedArea.uploaderOf(published.get(n));
                    if (!follow || uid != null && userZone.followsOf(uid).contains(String.valueOf(1000 + uploader))) {
                        Map<String, Object> card = new HashMap<>();
                        card.put("data", own > 0 ? feed(id, own) : published(published.get(n)));
                        cards.add(card);
                    }
                }
                Map<String, Object> globalData = new HashMap<>();
                globalData.put("cursor", n);
                Map<String, Object> entity = new HashMap<>();
                entity.put("cards", cards);
                entity.put("globalData", globalData);
                return bean(entity);
            }
            case "rank": {
                Map<String, Object> ranks = new HashMap<>();
                ranks.put("current", rank(id, 1));
                ranks.put("pre", rank(id, FEEDS / 2 + 1));
                return bean(ranks);
            }
            case "rankbottom": {
                required(params, "rankId");
                Map<String, Object> ends = new HashMap<>();
                ends.put("current", top(id, 1));
                ends.put("pre", top(id, FEEDS / 2 + 1));
                return bean(ends);
            }
            default:
                return null;
        }
    }

    private static int circle(String value) throws Refused {
        try {
            int id = Integer.parseInt(value);
            if (id >= 1 && id <= CIRCLES) {
                return id;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused("E00002");
    }

    private void visit(int id) {
        visits.remove(id);
        visits.put(id, ++clock);
    }

    /** Whether the signed-in user has joined the circle. */
    private boolean isJoined(int id) {
        String uid = passport.signedInUid();
        return uid != null && joinedBy(uid).contains(id);
    }

    private Set<Integer> joinedBy(String uid) {
        Set<Integer> circles = joined.get(uid);
        if (circles == null) {
            circles = new HashSet<>();
            joined.put(uid, circles);
        }
        return circles;
    }

    private int joinCount(int id) {
        Integer count = joinCounts.get(id);
        return count != null ? count : id * 10;
    }

    Map<String, Object> community(int id) {
        Map<String, Object> community = new HashMap<>();
        community.put("communityId", id);
        community.put("title", "Circle " + id);
        community.put("bajieCircleId", "bajie-" + id);
        community.put("desc", "Videos of circle " + id);
        community.put("tag", "");
        community.put("headImageUrl", "");
        community.put("joined", isJoined(id));
        community.put("joinCount", joinCount(id));
        community.put("heroSwitch", true);
        return community;
    }

    /** Video n of the circle's feed; one of four users uploaded it. */
    private static int uploader(int n) {
        return (n - 1) % 4 + 1;
    }

    private static int likes(int circle, int n) {
        return (n * 7 + circle * 3) % 50;
    }

    Map<String, Object> feed(int circle, int n) {
        int tvId = ((circle - 1) * FEEDS + n - 1) % FeedArea.CATALOGUE + 1;
        return video(circle * 100 + n, tvId, "Circle " + circle + " video " + n, uploader(n), passport.nameOf(String.valueOf(1000 + uploader(n))), likes(circle, n));
    }

    /** Video m of FeedArea's, published into a circle. */
    private Map<String, Object> published(int m) {
        return video(m, m, FeedArea.titleOf(m), FeedArea.uploaderOf(m), passport.nameOf(String.valueOf(1000 + FeedArea.uploaderOf(m))), 0);
    }

    private static Map<String, Object> video(int newsId, int tvId, String name, int uploader, String uploaderName, int likes) {
        Map<String, Object> title = new HashMap<>();
        title.put("displayName", name);
        Map<String, Object> weMedia = new HashMap<>();
        weMedia.put("uploaderId", 1000 + uploader);
        weMedia.put("nickName", uploaderName);
        weMedia.put("avatarImageUrl", "");
        Map<String, Object> data = new HashMap<>();
        data.put("newsId", newsId);
        data.put("base", title);
        data.put("weMedia", weMedia);
        data.put("likeCount", likes);
        Map<String, Object> video = new HashMap<>();
        video.put("tvId", tvId);
        video.put("duration", FeedArea.durationOf(tvId));
        video.put("whratio", 0.75f);
        video.put("width", 720);
        video.put("height", 960);
        Map<String, Object> cover = new HashMap<>();
        cover.put("urlHq", "");
        List<Object> covers = new ArrayList<>();
        covers.add(cover);
        data.put("video", video);
        data.put("coverImage", covers);
        return data;
    }

    /** The uploaders ranked by the likes of their videos first..first+FEEDS/2-1, most first. */
    private List<Object> rank(int circle, int first) {
        Map<Integer, Integer> totals = new TreeMap<>();
        for (int n = first; n < first + FEEDS / 2; n++) {
            Integer sum = totals.get(uploader(n));
            totals.put(uploader(n), (sum == null ? 0 : sum) + likes(circle, n));
        }
        List<Map.Entry<Integer, Integer>> order = new ArrayList<>(totals.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            Map<String, Object> vip = new HashMap<>();
            vip.put("uid", 1000 + order.get(i).getKey());
            vip.put("nickname", passport.nameOf(String.valueOf(1000 + order.get(i).getKey())));
            vip.put("icon", "");
            Map<String, Object> item = new HashMap<>();
            item.put("vipInfo", vip);
            item.put("communityId", circle);
            item.put("likeCount", order.get(i).getValue());
            item.put("rank", i + 1);
            items.add(item);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> top(int circle, int first) {
        Map<String, Object> best = (Map<String, Object>) rank(circle, first).get(0);
        Map<String, Object> vip = (Map<String, Object>) best.get("vipInfo");
        Map<String, Object> item = new HashMap<>();
        item.put("uid", String.valueOf(vip.get("uid")));
        item.put("nickname", vip.get("nickname"));
        item.put("icon", "");
        item.put("rank", best.get("rank"));
        item.put("totalLike", best.get("likeCount"));
        return item;
    }

    private static Map<String, Object> bean(Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }
}
