package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments (/wowapi/multiapi/comment/..., /wowapi/v1/commentList, /wowapi/v1/replyList) and the
 * message center's lists that they make (/wowapi/v1/message/list): comments on a video (qitanId),
 * replies to a comment and likes of a comment, kept in memory. A like of, or a reply to, someone
 * else's comment becomes a like (msgType 1) or comment (msgType 0) message of its author, its
 * sender with the level that UserLevelArea keeps. Who writes is the PassportArea user of the
 * authcookie; lists are newest first, paged from 1.
 */
class CommentArea extends AreaHandler {

    private final PassportArea passport;
    private final UserLevelArea levels;
    private final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    private final Map<Object, List<Map<String, Object>>> messages = new LinkedHashMap<>();
    private long lastId;

    CommentArea(PassportArea passport, UserLevelArea levels) {
        this.passport = passport;
        this.levels = levels;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/wowapi/v1/commentList": {
                String qitanId = required(params, "qitanId");
                List<Map<String, Object>> found = new ArrayList<>(), hot = new ArrayList<>();
                for (Map<String, Object> comment : comments.values()) {
                    if (qitanId.equals(comment.get("qitanId"))) found.add(0, comment);
                }
                for (Map<String, Object> comment : found) {
                    if (likes(comment) > 0) hot.add(comment);
                }
                hot.sort((a, b) -> likes(b) - likes(a));
                data.put("newsID", Long.parseLong(params.getOrDefault("newsId", "0")));
                data.put("count", found.size());
                data.put("comments", page(found, params, "pageNum", "pageSize"));
                boolean firstPage = "1".equals(params.get("pageNum"));
                if ("true".equals(params.get("hot")) && firstPage) {
                    data.put("hot", hot.subList(0, Math.min(hot.size(), number(params, "hotSize"))));
                }
                data.put("isCanDisplay", true);
                data.put("isCanWrite", true);
                data.put("isCanFake", false);
                return bean(data);
            }
            case "/wowapi/multiapi/comment/publish":
                return bean(comment(passport.user(params), required(params, "qitanid"), required(params, "text")));
            case "/wowapi/multiapi/comment/reply": {
                Map<String, Object> user = passport.user(params);
                Map<String, Object> comment = found(required(params, "contentid"));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("id", String.valueOf(++lastId));
                reply.put("mainContentId", comment.get("contentId"));
                reply.put("content", required(params, "text"));
                reply.put("addTime", (int) (System.currentTimeMillis() / 1000));
                reply.put("userInfo", userInfo(user));
                replies(comment).add(reply);
                counters(comment).put("replycount", replies(comment).size());
                tell(comment, user, 0, reply);
                return bean(reply);
            }
            case "/wowapi/multiapi/comment/like":
            case "/wowapi/multiapi/comment/remove_like": {
                Map<String, Object> user = passport.user(params);
                Map<String, Object> comment = found(required(params, "contentid"));
                @SuppressWarnings("unchecked")
                List<Object> likers = (List<Object>) comment.get("likers");
                boolean like = path.endsWith("/like");
                if (like && !likers.contains(user.get("uid"))) {
                    likers.add(user.get("uid"));
                    tell(comment, user, 1, null);
                } else if (!like) {
                    likers.remove(user.get("uid"));
                }
                counters(comment).put("likes", likers.size());
                return bean(counters(comment));
            }
            case "/wowapi/v1/replyList": {
                Map<String, Object> comment = found(required(params, "contentid"));
                data.put("comment", comment);
                data.put("replies", page(replies(comment), params, "page", "page_size"));
                data.put("count", replies(comment).size());
                data.put("totalCount", replies(comment).size());
                return bean(data);
            }
            case "/wowapi/v1/message/list": {
                Object uid = passport.user(params).get("uid");
                boolean likes = "1".equals(required(params, "msgType"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> message : messages.getOrDefault(uid, new ArrayList<>())) {
                    if ((message.get("reply") == null) == likes) found.add(0, message);
                }
                data.put("list", page(found, params, "page", "pageSize"));
                return data;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> comment(Map<String, Object> user, String qitanId, String text) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("contentId", String.valueOf(++lastId));
        comment.put("qitanId", qitanId);
        comment.put("content", text);
        comment.put("addTime", (int) (System.currentTimeMillis() / 1000));
        comment.put("userInfo", userInfo(user));
        comment.put("counterList", new LinkedHashMap<String, Object>());
        comment.put("replyList", new ArrayList<Map<String, Object>>());
        comment.put("likers", new ArrayList<Object>());
        counters(comment).put("likes", 0);
        counters(comment).put("replycount", 0);
        comments.put((String) comment.get("contentId"), comment);
        return comment;
    }

    /** A message to the comment's author about what user did to it (not to oneself). */
    private void tell(Map<String, Object> comment, Map<String, Object> user, int kind, Map<String, Object> reply) {
        @SuppressWarnings("unchecked")
        Object author = ((Map<String, Object>) comment.get("userInfo")).get("uid");
        if (author.equals(user.get("uid"))) return;
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("uid", user.get("uid"));
        who.put("nickname", user.get("uname"));
        who.put("userLevel", String.valueOf(levels.level(String.valueOf(user.get("uid"))).get("userLevel")));
        Map<String, Object> about = new LinkedHashMap<>();
        about.put("contentId", comment.get("contentId"));
        about.put("content", comment.get("content"));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 1);
        message.put("updateTime", System.currentTimeMillis());
        message.put("user", who);
        message.put("comment", kind == 1 ? list(about) : null);
        message.put("reply", reply == null ? null : list(reply));
        messages.computeIfAbsent(author, k -> new ArrayList<>()).add(message);
    }

    private Map<String, Object> found(String contentId) throws Refused {
        Map<String, Object> comment = comments.get(contentId);
        if (comment == null) throw new Refused("E00004");
        return comment;
    }

    private static List<Map<String, Object>> list(Map<String, Object> one) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(one);
        return list;
    }

    private static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.get("uid"));
        info.put("uname", user.get("uname"));
        return info;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> counters(Map<String, Object> comment) {
        return (Map<String, Object>) comment.get("counterList");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> comment) {
        return (List<Map<String, Object>>) comment.get("replyList");
    }

    private static int likes(Map<String, Object> comment) {
        return (Integer) counters(comment).get("likes");
    }

    private static Map<String, Object> bean(Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }

    private static int number(Map<String, String> params, String name) throws Refused {
        try {
            return Integer.parseInt(required(params, name));
        } catch (NumberFormatException e) {
            throw new Refused("E00002");
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> found, Map<String, String> params,
                                                  String pageName, String sizeName) throws Refused {
        int page = Math.max(1, number(params, pageName)), size = number(params, sizeName);
        int from = Math.min(found.size(), (page - 1) * size);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
    }
}
