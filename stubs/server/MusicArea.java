package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library of the recorder (/wowapi/v1/ugc/music/...): its classifies, and the songs of
 * each, paged (pageNo from 1; 0 is the first page too) and searched by song name or author.
 * Songs are numbered in order; the "热门" classify holds every song, each other classify its own.
 * Each song listed carries its file's address (musicFile), which ShortVideoArea serves.
 */
class MusicArea extends AreaHandler {

    static final String HOT = "1";
    static final String[][] CLASSIFIES = {{HOT, "热门"}, {"2", "流行"}, {"3", "轻音乐"}, {"4", "电子"}};
    static final String[] AUTHORS = {"晴川", "木子", "北岸", "林间"};
    static final int SONGS_EACH = 12;

    private final List<Map<String, Object>> songs = new ArrayList<>();

    MusicArea() {
        for (int c = 1; c < CLASSIFIES.length; c++) {
            for (int i = 1; i <= SONGS_EACH; i++) {
                int id = songs.size() + 1;
                Map<String, Object> song = new LinkedHashMap<>();
                song.put("materialId", String.valueOf(id));
                song.put("classifyName", CLASSIFIES[c][1]);
                song.put("songName", CLASSIFIES[c][1] + " " + i);
                song.put("author", AUTHORS[id % AUTHORS.length]);
                song.put("lengthTime", String.valueOf(15 + id * 7 % 50));
                song.put("hotCategoryList", new ArrayList<>(i <= 2 ? Collections.singletonList("新歌") : Collections.<String>emptyList()));
                songs.add(song);
            }
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/wowapi/v1/ugc/music/classify": {
                List<Object> classifies = new ArrayList<>();
                for (String[] classify : CLASSIFIES) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("id", classify[0]);
                    entry.put("name", classify[1]);
                    classifies.add(entry);
                }
                return bean(classifies);
            }
            case "/wowapi/v1/ugc/music/list": {
                String classify = required(params, "classifyId");
                String name = nameOf(classify);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> song : songs) {
                    if (HOT.equals(classify) || song.get("classifyName").equals(name)) {
                        found.add(song);
                    }
                }
                return bean(withFiles(page(found, params)));
            }
            case "/wowapi/v1/ugc/music/search": {
                String keyword = required(params, "keyword");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> song : songs) {
                    if (((String) song.get("songName")).contains(keyword) || ((String) song.get("author")).contains(keyword)) {
                        found.add(song);
                    }
                }
                return bean(withFiles(page(found, params)));
            }
            default:
                return null;
        }
    }

    /** The song of the catalogue with this id, or null. */
    Map<String, Object> song(String id) {
        for (Map<String, Object> song : songs) {
            if (song.get("materialId").equals(id)) {
                return song;
            }
        }
        return null;
    }

    /** Copies of the songs, each with the address of its file. */
    private List<Map<String, Object>> withFiles(List<Map<String, Object>> found) {
        List<Map<String, Object>> listed = new ArrayList<>();
        for (Map<String, Object> song : found) {
            Map<String, Object> copy = new LinkedHashMap<>(song);
            copy.put("musicFile", "http://" + host + "/shortvideo/material/music/" + song.get("materialId"));
            listed.add(copy);
        }
        return listed;
    }

    private static String nameOf(String classify) throws Refused {
        for (String[] entry : CLASSIFIES) {
            if (entry[0].equals(classify)) {
                return entry[1];
            }
        }
        throw new Refused("E00002");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> found, Map<String, String> params) throws Refused {
        int pageNo;
        int pageSize;
        try {
            pageNo = Math.max(1, Integer.parseInt(required(params, "pageNo")));
            pageSize = Integer.parseInt(required(params, "pageSize"));
        } catch (NumberFormatException e) {
            throw new Refused("E00002");
        }
        int from = Math.min(found.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }

    private static Map<String, Object> bean(Object result) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("result", result);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", entity);
        return bean;
    }
}
