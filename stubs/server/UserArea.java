package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's user page API (/atlasapi/user/…): a user's head (info: targetId,
 * asked by ppuid; named as the passport names the user) with the fans and following counts and whether ppuid follows the user, from
 * UserZoneArea's follow graph; and the user's videos (feeds: targetId), the FeedArea catalogue's
 * videos that the user uploaded and those the user published (UploadArea), newest first, PAGE at a time after feedId (0: from the newest).
 * One video by its number (feed: feedId), with its uploader; a video carries its tvId (the number), its
 * share data (title, description, share URL, image), its
 * size (odd numbers landscape and rotatable, feedStyle 1; even ones portrait). The personal page: profile (uid) is the user's head, counts and
 * tabs as the passport's signed-in user (PassportArea) sees them, its name and avatar those the passport holds, its level UserLevelArea's; works (uid, cursor, pageSize, dataType) the same videos after a cursor; collection (uid)
 * the user's collected videos, which nothing in this version adds to.
 */
class UserArea extends AreaHandler {
    static final int PAGE = 4;

    private final UserZoneArea userZone;
    private final PassportArea passport;
    private final UserLevelArea levels;

    UserArea(UserZoneArea userZone, PassportArea passport, UserLevelArea levels) {
        this.userZone = userZone;
        this.passport = passport;
        this.levels = levels;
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
                for (int n = FeedArea.count(); n >= 1; n--) {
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
            case "/atlasapi/user/feed": {
                int n = Integer.parseInt(required(params, "feedId"));
                if (n < 1 || n > FeedArea.count()) {
                    throw new Refused("E00002");
                }
                return feed(n, String.valueOf(1000 + FeedArea.uploaderOf(n)));
            }
            case "/atlasapi/user/profile":
                return bean(profile(required(params, "uid"), passport.signedInUid()));
            case "/atlasapi/user/works": {
                // the user's videos, newest first, pageSize after cursor (the last one's publish
                // time; 0: from the newest)
                String uid = required(params, "uid");
                long cursor = Long.parseLong(required(params, "cursor"));
                int size = Integer.parseInt(required(params, "pageSize"));
                List<Map<String, Object>> feeds = new ArrayList<>();
                boolean hasNext = false;
                long last = cursor;
                for (int n = FeedArea.count(); n >= 1; n--) {
                    if (String.valueOf(1000 + FeedArea.uploaderOf(n)).equals(uid) && (cursor == 0 || n < cursor)) {
                        if (feeds.size() == size) {
                            hasNext = true;
                            break;
                        }
                        feeds.add(work(n));
                        last = n;
                    }
                }
                return bean(page(feeds, hasNext, last, params.get("dataType")));
            }
            case "/atlasapi/user/collection":
                // nothing in the app collects videos in this version: every collection is empty
                required(params, "uid");
                return bean(page(new ArrayList<Map<String, Object>>(), false, 0, null));
            default:
                return null;
        }
    }

    private Map<String, Object> user(String uid, String viewer) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nickname", passport.nameOf(uid));
        user.put("icon", "");
        user.put("self_intro", "");
        user.put("fansCount", userZone.fansCount(uid));
        user.put("followCount", userZone.followsOf(uid).size());
        user.put("followState", viewer != null && userZone.followsOf(viewer).contains(uid) ? 1 : 0);
        return user;
    }

    /** The personal page's head: the user, the counts and the tabs (circles, works, collection). */
    private Map<String, Object> profile(String uid, String viewer) {
        Map<String, Object> weMedia = new HashMap<>();
        weMedia.put("uploaderId", Long.parseLong(uid));
        weMedia.put("nickName", passport.nameOf(uid));
        weMedia.put("avatarImageUrl", passport.iconOf(uid));
        weMedia.put("brief", "");
        weMedia.put("userLevel", levels.level(uid).get("userLevel"));
        boolean guest = !uid.equals(viewer);
        weMedia.put("showFollowButton", guest);
        weMedia.put("followStatus", viewer != null && userZone.followsOf(viewer).contains(uid) ? 1 : 0);
        int works = 0;
        for (int n = 1; n <= FeedArea.count(); n++) {
            works += String.valueOf(1000 + FeedArea.uploaderOf(n)).equals(uid) ? 1 : 0;
        }
        Map<String, Object> counter = new HashMap<>();
        counter.put("fansCount", userZone.fansCount(uid));
        counter.put("followCount", userZone.followsOf(uid).size());
        counter.put("workCount", works);
        List<Map<String, Object>> tabs = new ArrayList<>();
        String[] names = {"圈子", "作品", "收藏"};
        for (int order = 1; order <= names.length; order++) {
            Map<String, Object> tab = new HashMap<>();
            tab.put("name", names[order - 1]);
            tab.put("order", order);
            tab.put("display", true);
            tabs.add(tab);
        }
        Map<String, Object> profile = new HashMap<>();
        profile.put("isGuest", guest);
        profile.put("weMedia", weMedia);
        profile.put("counter", counter);
        profile.put("tabs", tabs);
        return profile;
    }

    /** A video of the user's works grid (published, so no review status). */
    private static Map<String, Object> work(int n) {
        Map<String, Object> base = new HashMap<>();
        base.put("displayName", FeedArea.titleOf(n));
        Map<String, Object> cover = new HashMap<>();
        cover.put("urlHq", "");
        List<Map<String, Object>> covers = new ArrayList<>();
        covers.add(cover);
        Map<String, Object> feed = new HashMap<>();
        feed.put("newsId", n);
        feed.put("base", base);
        feed.put("coverImage", covers);
        feed.put("likeCount", 0);
        return feed;
    }

    private static Map<String, Object> page(List<Map<String, Object>> feeds, boolean hasNext, long last, String dataType) {
        Map<String, Object> globalData = new HashMap<>();
        globalData.put("hasNext", hasNext);
        globalData.put("lastRecordTime", last);
        globalData.put("dataType", dataType == null ? 1 : Integer.parseInt(dataType));
        Map<String, Object> page = new HashMap<>();
        page.put("feeds", feeds);
        page.put("globalData", globalData);
        return page;
    }

    private static Map<String, Object> bean(Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }

    private Map<String, Object> feed(int n, String uid) {
        Map<String, Object> base = new HashMap<>();
        base.put("title", FeedArea.titleOf(n));
        Map<String, Object> feed = new HashMap<>();
        feed.put("feedId", n);
        feed.put("publishTime", n);
        feed.put("baseInfo", base);
        feed.put("user", user(uid, null));
        Map<String, Object> video = new HashMap<>();
        video.put("tvId", n);
        video.put("width", n % 2 == 1 ? 1280 : 720);
        video.put("height", n % 2 == 1 ? 720 : 1280);
        feed.put("video", video);
        feed.put("feedStyle", n % 2);
        Map<String, Object> share = new HashMap<>();
        share.put("title", FeedArea.titleOf(n));
        share.put("description", "A video by " + passport.nameOf(uid));
        share.put("ShareUrl", FeedArea.shareUrlOf(n));
        share.put("imageUrl", "");
        feed.put("shareData", share);
        return feed;
    }
}
