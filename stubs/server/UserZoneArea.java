package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users' follow relations (/atlasapi/userzone/…): follow and unfollow (uid, target) change them
 * and answer a FollowBean with uid's new follow status toward target;
 * fans and following (uid, page from 1, pageSize) answer a page of a user's fans (by user id) or
 * of the users that the user follows (newest first), as a FollowingBean {code, msg, data: {total, page, hasMore, list}}. Each
 * listed user's followStatus says whether the asked-about user follows that user too; each is named as
 * the passport (PassportArea) names the user.
 */
class UserZoneArea extends AreaHandler {

    private final PassportArea passport;

    UserZoneArea(PassportArea passport) {
        this.passport = passport;
    }

    /** Who each user follows, in the order followed. */
    private final Map<String, Set<String>> following = new HashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/userzone/follow":
                followsOf(required(params, "uid")).add(required(params, "target"));
                return followResult(params);
            case "/atlasapi/userzone/unfollow":
                followsOf(required(params, "uid")).remove(required(params, "target"));
                return followResult(params);
            case "/atlasapi/userzone/fans": {
                String uid = required(params, "uid");
                List<String> fans = new ArrayList<>();
                for (Map.Entry<String, Set<String>> entry : following.entrySet()) {
                    if (entry.getValue().contains(uid)) {
                        fans.add(entry.getKey());
                    }
                }
                Collections.sort(fans);
                return page(uid, fans, params);
            }
            case "/atlasapi/userzone/following": {
                String uid = required(params, "uid");
                List<String> followed = new ArrayList<>(followsOf(uid));
                Collections.reverse(followed);
                return page(uid, followed, params);
            }
            default:
                return null;
        }
    }

    /** A FollowBean whose result is uid's follow status toward target now: 0 none, 1 follows, 11 both ways. */
    private Map<String, Object> followResult(Map<String, String> params) {
        String uid = params.get("uid");
        String target = params.get("target");
        int result = !followsOf(uid).contains(target) ? 0 : followsOf(target).contains(uid) ? 11 : 1;
        Map<String, Object> entity = new HashMap<>();
        entity.put("result", result);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }

    /** How many users follow uid. */
    int fansCount(String uid) {
        int fans = 0;
        for (Set<String> follows : following.values()) {
            fans += follows.contains(uid) ? 1 : 0;
        }
        return fans;
    }

    Set<String> followsOf(String uid) {
        Set<String> set = following.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            following.put(uid, set);
        }
        return set;
    }

    private Map<String, Object> page(String uid, List<String> users, Map<String, String> params) throws Refused {
        int page = Integer.parseInt(required(params, "page"));
        int size = Integer.parseInt(required(params, "pageSize"));
        if (page < 1 || size < 1) {
            throw new Refused("E00002");
        }
        int from = Math.min(users.size(), (page - 1) * size);
        int to = Math.min(users.size(), from + size);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String other : users.subList(from, to)) {
            Map<String, Object> user = new HashMap<>();
            user.put("uid", Long.parseLong(other));
            user.put("nickname", passport.nameOf(other));
            user.put("icon", "");
            user.put("followStatus", followsOf(uid).contains(other) ? 1 : 0);
            list.add(user);
        }
        Map<String, Object> entity = new HashMap<>();
        entity.put("total", users.size());
        entity.put("page", page);
        entity.put("hasMore", to < users.size());
        entity.put("list", list);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }
}
