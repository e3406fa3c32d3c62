package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home feed's recommendations (/atlasapi/feed/list): the area keeps a catalogue of short videos
 * and a cursor into it, and each request (action 1 for fresh ones, 2 for more) is answered with
 * the next PAGE videos from the cursor, going round the catalogue. An answer is a FeedsBean,
 * {code, msg, data: {cards}}, each card holding its video's fields under data as the app reads
 * them (newsId, base.displayName, weMedia, video.whratio, coverImage, shareData, likeCount, liked,
 * stored).
 * /atlasapi/feed/like and /unlike (newsId) change the viewer's like of a video; their answer says
 * whether it changed anything (a second like doesn't) and the video's like count.
 * /atlasapi/feed/store and /unstore (newsId) keep or drop a video in the viewer's store (changed
 * says whether it moved).
 * /atlasapi/feed/report and /dislike (newsId) keep the video as reported or not wanted (changed
 * says whether it was new); a video not wanted is left out of later pages.
 * /atlasapi/feed/movie (tvId, the video's number) is the player core's look-up of a movie: its
 * duration in ms and its size.
 */
class FeedArea extends AreaHandler {

    static final int CATALOGUE = 24;
    static final int PAGE = 8;

    private int cursor;
    private final Set<Long> liked = new HashSet<>();
    private final Set<Long> stored = new HashSet<>();
    private final Set<Long> reported = new HashSet<>();
    private final Set<Long> disliked = new HashSet<>();
    private final UserLevelArea levels;
    private final PassportArea passport;

    FeedArea(UserLevelArea levels, PassportArea passport) {
        this.levels = levels;
        this.passport = passport;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if ("/atlasapi/feed/like".equals(path) || "/atlasapi/feed/unlike".equals(path)) {
            long newsId = Long.parseLong(required(params, "newsId"));
            boolean changed = path.endsWith("/like") ? liked.add(newsId) : liked.remove(newsId);
            Map<String, Object> answer = new HashMap<>();
            answer.put("changed", changed);
            answer.put("likeCount", liked.contains(newsId) ? 1 : 0);
            return answer;
        }
        if ("/atlasapi/feed/store".equals(path) || "/atlasapi/feed/unstore".equals(path)) {
            long newsId = Long.parseLong(required(params, "newsId"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("changed", path.endsWith("/store") ? stored.add(newsId) : stored.remove(newsId));
            return answer;
        }
        if ("/atlasapi/feed/report".equals(path) || "/atlasapi/feed/dislike".equals(path)) {
            long newsId = Long.parseLong(required(params, "newsId"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("changed", (path.endsWith("/report") ? reported : disliked).add(newsId));
            return answer;
        }
        if ("/atlasapi/feed/movie".equals(path)) {
            int n = Integer.parseInt(required(params, "tvId"));
            if (n < 1 || n > count()) {
                throw new Refused("E00002");
            }
            Map<String, Object> movie = new HashMap<>();
            movie.put("tvId", n);
            movie.put("duration", durationOf(n) * 1000L);
            movie.put("width", 720);
            movie.put("height", heightOf(n));
            return movie;
        }
        if (!"/atlasapi/feed/list".equals(path)) {
            return null;
        }
        int action = Integer.parseInt(required(params, "action"));
        if (action != 1 && action != 2) {
            throw new Refused("E00002");
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int tried = 0; cards.size() < PAGE && tried < CATALOGUE; tried++) {
            int n = cursor % CATALOGUE + 1;
            cursor++;
            if (!disliked.contains((long) n)) {
                cards.add(card(n));
            }
        }
        Map<String, Object> entity = new HashMap<>();
        entity.put("cards", cards);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }

    /** The videos that users published (UploadArea), numbered on from the catalogue: uid, title, circleId or null. */
    static final List<String[]> PUBLISHED = new ArrayList<>();

    /** Keeps a user's published video; answers its number. */
    static synchronized int publish(String uid, String title, String circle) {
        PUBLISHED.add(new String[]{uid, title, circle});
        return CATALOGUE + PUBLISHED.size();
    }

    /** The numbers of the videos published into a circle, newest first. */
    static synchronized List<Integer> publishedIn(String circle) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = PUBLISHED.size() - 1; i >= 0; i--) {
            if (circle.equals(PUBLISHED.get(i)[2])) {
                numbers.add(CATALOGUE + i + 1);
            }
        }
        return numbers;
    }

    /** The number of the last video, the catalogue's and the published ones. */
    static synchronized int count() {
        return CATALOGUE + PUBLISHED.size();
    }

    /** The uploader of video n: one of four users (uid 1000 + the number returned). */
    static synchronized int uploaderOf(int n) {
        return n > CATALOGUE ? Integer.parseInt(PUBLISHED.get(n - CATALOGUE - 1)[0]) - 1000 : (n - 1) % 4 + 1;
    }

    static synchronized String titleOf(int n) {
        return n > CATALOGUE ? PUBLISHED.get(n - CATALOGUE - 1)[1] : "Video " + n;
    }

    /** The length of video n in seconds. */
    static int durationOf(int n) {
        return 15 + n;
    }

    /** The height of video n, 720 wide: every third video is square, the others 3:4. */
    static int heightOf(int n) {
        return n % 3 == 0 ? 720 : 960;
    }

    /** The web address under which video n is shared. */
    static String shareUrlOf(int n) {
        return "http://share.example/video/" + n;
    }

    /** Video n of the catalogue; its uploader is one of four users, and every third video is square. */
    private Map<String, Object> card(int n) {
        Map<String, Object> title = new HashMap<>();
        title.put("displayName", titleOf(n));
        int uploader = uploaderOf(n);
        Map<String, Object> weMedia = new HashMap<>();
        weMedia.put("uploaderId", 1000 + uploader);
        weMedia.put("nickName", passport.nameOf(String.valueOf(1000 + uploader)));
        weMedia.put("avatarImageUrl", "");
        weMedia.put("userLevel", levels.level(String.valueOf(1000 + uploader)).get("userLevel"));
        Map<String, Object> video = new HashMap<>();
        video.put("whratio", 720f / heightOf(n));
        video.put("tvId", n);
        video.put("width", 720);
        video.put("height", heightOf(n));
        video.put("duration", durationOf(n));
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
        Map<String, Object> share = new HashMap<>();
        share.put("title", titleOf(n));
        share.put("desc", "A video by " + weMedia.get("nickName"));
        share.put("url", shareUrlOf(n));
        share.put("cover", "");
        data.put("shareData", share);
        data.put("liked", liked.contains((long) n));
        data.put("likeCount", liked.contains((long) n) ? 1 : 0);
        data.put("stored", stored.contains((long) n));
        Map<String, Object> card = new HashMap<>();
        card.put("data", data);
        return card;
    }
}
