/*
 * Answers short-video requests from state kept in memory. handle itself serves song files from the
 * MusicArea catalogue and counts each fetch in musicFetches, which music/hot sorts by; it also
 * reads raw upload and ban-check requests and writes their JSON directly. Any other path goes to
 * the AreaHandler base, which calls answer. Publishing needs an order of calls: an upload stores
 * the file under "f" plus a running count, and publish accepts that id only from the uid that
 * uploaded it. publish then puts the video at the head of videos, which content/check, video/list
 * and video/delete read. Topic pages come from page, which keeps the "next" offset within the list
 * and returns the offset after the page as the new cursor.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
 * Publishing: the places nearest a point (poi/nearby, from the places it keeps); the check of a
 * title (content/check: a title holding a blocked word, or one the user already published, is
 * refused); files uploaded raw (upload?uid=&file_name=, kept by id with their owner and size); the
 * publish of an uploaded file of the same user (publish, at most DAILY_LIMIT a user, else code
 * "205"), which the user's list (video/list) then shows, newest first, until the user deletes it
 * (video/delete).
 * Creators: the creator platform's records, made by user/pgc/add, user/recognition/pass (the face
 * SDK's report of a passed live detection) and user/banned/add (each ?uid=); user/recognition
 * answers whether the uid still needs a detection, user/banned (code "0", data "true"/"false")
 * whether it is banned. Materials: material/info?music_id=&sticker_id= answers the song of
 * MusicArea's catalogue (the same numbering) and the sticker of STICKERS with those ids.
 * Music: music/hot lists the catalogue's HOT_SIZE most fetched songs (ties by number), and
 * material/music/<id> serves a song's file (silent WAV audio of the song's length), counting the fetch.
 */
class ShortVideoArea extends AreaHandler {
    static final String[] NAMES = {"旅行", "美食", "萌宠", "健身", "游戏", "音乐", "舞蹈", "搞笑", "手工", "摄影"};
    static final String[] MARKS = {"hot", "new", "", "task", "hot,new", "award", ""};
    static final int PAGE_SIZE = 20;

    static final String[] BLOCKED = {"赌博", "诈骗"};
    static final int DAILY_LIMIT = 20;
    static final Object[][] PLACES = {{"天安门广场", "北京市", 39.9055, 116.3976}, {"中关村", "北京市", 39.9834, 116.3162},
            {"外滩", "上海市", 31.2400, 121.4900}, {"陆家嘴", "上海市", 31.2397, 121.4998}, {"西湖", "杭州市", 30.2500, 120.1500},
            {"宽窄巷子", "成都市", 30.6700, 104.0500}, {"钟楼", "西安市", 34.2610, 108.9420}, {"黄鹤楼", "武汉市", 30.5447, 114.3020}};

    final List<Map<String, Object>> topics = new ArrayList<>();
    final Map<String, Map<String, Object>> files = new HashMap<>();
    final List<Map<String, Object>> videos = new ArrayList<>();
    final Set<String> pgcUids = new HashSet<>();
    final Set<String> recognizedUids = new HashSet<>();
    final Set<String> bannedUids = new HashSet<>();
    static final String[] STICKERS = {"猫耳", "墨镜", "彩虹", "星星", "爱心", "胡子"};
    final MusicArea music = new MusicArea();
    static final int HOT_SIZE = 10;
    final Map<String, Integer> musicFetches = new HashMap<>();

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
            case "/shortvideo/user/pgc/add":
                return record(pgcUids, params);
            case "/shortvideo/user/recognition/pass":
                return record(recognizedUids, params);
            case "/shortvideo/user/banned/add":
                return record(bannedUids, params);
            case "/shortvideo/user/recognition": {
                boolean recognized = recognizedUids.contains(required(params, "uid"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("needRecognition", !recognized);
                data.put("reason", recognized ? "ALREADY_RECOGNITION" : "");
                return data;
            }
            case "/shortvideo/material/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                Map<String, Object> song = music.song(String.valueOf(params.get("music_id")));
                if (song != null) {
                    Map<String, Object> track = new LinkedHashMap<>();
                    track.put("id", Long.parseLong((String) song.get("materialId")));
                    track.put("name", song.get("songName"));
                    track.put("musicUrl", "http://" + host + "/shortvideo/material/music/" + song.get("materialId"));
                    data.put("music", track);
                }
                int sticker = params.containsKey("sticker_id") ? Integer.parseInt(params.get("sticker_id")) : 0;
                if (sticker >= 1 && sticker <= STICKERS.length) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("id", sticker);
                    entry.put("name", STICKERS[sticker - 1]);
                    entry.put("imageUrl", "http://" + host + "/shortvideo/material/sticker/" + sticker + ".png");
                    data.put("sticker", entry);
                }
                return data;
            }
            case "/shortvideo/music/hot": {
                List<Map<String, Object>> songs = new ArrayList<>();
                for (int id = 1; music.song(String.valueOf(id)) != null; id++) {
                    songs.add(music.song(String.valueOf(id)));
                }
                Collections.sort(songs, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return fetches(b) - fetches(a);
                    }
                });
                List<Map<String, Object>> musics = new ArrayList<>();
                for (Map<String, Object> song : songs.subList(0, Math.min(HOT_SIZE, songs.size()))) {
                    Map<String, Object> track = new LinkedHashMap<>();
                    track.put("id", Long.parseLong((String) song.get("materialId")));
                    track.put("musicName", song.get("songName"));
                    track.put("picUrl", "");
                    track.put("musicUrl", "http://" + host + "/shortvideo/material/music/" + song.get("materialId"));
                    musics.add(track);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("musics", musics);
                return data;
            }
            case "/shortvideo/poi/nearby":
                return nearby(Double.parseDouble(required(params, "lat")), Double.parseDouble(required(params, "lng")));
            case "/shortvideo/content/check": {
                String uid = required(params, "uid");
                String title = required(params, "title");
                String result = "PASS";
                for (String word : BLOCKED) {
                    if (title.contains(word)) {
                        result = "TRIGGER_ILLEGAL_WORD";
                    }
                }
                for (Map<String, Object> video : videos) {
                    if (uid.equals(video.get("uid")) && title.equals(video.get("title")) && "PASS".equals(result)) {
                        result = "TRIGGER_ANTI_SPAN";
                    }
                }
                int count = 0;
                for (Map<String, Object> video : videos) {
                    count += uid.equals(video.get("uid")) ? 1 : 0;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("checkResult", result);
                data.put("uploadStatus", count < DAILY_LIMIT ? "CAN_UPLOAD" : "OVER_LIMIT");
                return data;
            }
            case "/shortvideo/publish": {
                String uid = required(params, "uid");
                Map<String, Object> file = files.get(required(params, "file_id"));
                if (file == null || !uid.equals(file.get("uid"))) {
                    throw new Refused("E00002");
                }
                int count = 0;
                for (Map<String, Object> video : videos) {
                    count += uid.equals(video.get("uid")) ? 1 : 0;
                }
                if (count >= DAILY_LIMIT) {
                    throw new Refused("205");
                }
                Map<String, Object> video = new LinkedHashMap<>(params);
                video.put("tvid", String.valueOf(9000000 + videos.size()));
                video.put("size", file.get("size"));
                videos.add(0, video);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tvid", video.get("tvid"));
                return data;
            }
            case "/shortvideo/video/list": {
                String uid = required(params, "uid");
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> video : videos) {
                    if (uid.equals(video.get("uid"))) {
                        mine.add(video);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("videos", mine);
                return data;
            }
            case "/shortvideo/video/delete": {
                String uid = required(params, "uid");
                String tvid = required(params, "tvid");
                for (Map<String, Object> video : videos) {
                    if (uid.equals(video.get("uid")) && tvid.equals(video.get("tvid"))) {
                        videos.remove(video);
                        return new LinkedHashMap<String, Object>();
                    }
                }
                throw new Refused("E00002");
            }
            default:
                return null;
        }
    }

    static Map<String, Object> record(Set<String> uids, Map<String, String> params) throws Refused {
        String uid = required(params, "uid");
        uids.add(uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        return data;
    }

    /** The places by distance from (lat, lng), and the nearest one's city. */
    static Map<String, Object> nearby(final double lat, final double lng) {
        List<Object[]> places = new ArrayList<>();
        Collections.addAll(places, PLACES);
        Collections.sort(places, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        List<Map<String, Object>> pois = new ArrayList<>();
        for (Object[] place : places) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", place[2]);
            location.put("lng", place[3]);
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("name", place[0]);
            poi.put("city", place[1]);
            poi.put("location", location);
            pois.add(poi);
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("city", places.get(0)[1]);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pois", pois);
        result.put("addressComponent", address);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", result);
        return data;
    }

    static double distance(Object[] place, double lat, double lng) {
        double dLat = (Double) place[2] - lat;
        double dLng = (Double) place[3] - lng;
        return dLat * dLat + dLng * dLng;
    }

    /**
     * Uploads come raw (the file itself as the body); the ban answer has its own code ("0"); the
     * other requests go through answer.
     */
    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/shortvideo/material/music/")) {
            Map<String, Object> song = music.song(path.substring("/shortvideo/material/music/".length()));
            if (song == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            musicFetches.put((String) song.get("materialId"), fetches(song) + 1);
            byte[] wav = silence(Integer.parseInt((String) song.get("lengthTime")));
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(wav);
            }
            return;
        }
        if (!"/shortvideo/upload".equals(path) && !"/shortvideo/user/banned".equals(path)) {
            super.handle(exchange);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            content.write(buffer, 0, n);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        String uid = params.get("uid");
        if ("/shortvideo/user/banned".equals(path)) {
            body.put("code", "0");
            body.put("data", String.valueOf(bannedUids.contains(uid)));
        } else if (uid == null || uid.isEmpty() || content.size() == 0) {
            body.put("code", "E00001");
        } else {
            String id = "f" + (files.size() + 1);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("fileId", id);
            file.put("uid", uid);
            file.put("name", params.get("file_name"));
            file.put("size", content.size());
            file.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/shortvideo/file/" + id);
            files.put(id, file);
            body.put("code", "A00000");
            body.put("data", file);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    int fetches(Map<String, Object> song) {
        Integer n = musicFetches.get(song.get("materialId"));
        return n == null ? 0 : n;
    }

    /** A WAV file of the given seconds of silence (8 kHz, 8-bit, mono). */
    static byte[] silence(int seconds) {
        int size = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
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
