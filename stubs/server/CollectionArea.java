package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The creator platform's collection words (/mp/collection/suggest?keyword=): the names of the
 * collections it keeps that hold the keyword, at most ten. The creator platform answers in its own
 * envelope, {"code":"0","keywordList":[...]}, so this area writes that instead of AreaHandler's.
 * A publish's related topics (/mp/collection/topics?names=a,b): the platform's topics, those named
 * first, as "topicList". A publish's words check (/mp/collection/check?title=&description=):
 * "sensitiveCheck" code 1 (title), 2 (description) or 3 (both) holds a word of SENSITIVE, else 0;
 * "antispamCheck" labels a text with a link "bad", else "good".
 * Publishing a collection: an upload token for a user (/mp/collection/token?uid=, "token"); a file
 * sent raw as the body (/mp/collection/upload?access_token=&type=video|image&file_name=, with an
 * issued token: a video's "data.fileId", an image's "data" swiftUrl/shareUrl/innerUrl); the meta
 * info of an uploaded video (/mp/collection/meta, form file_id, file_name, description, topic_ids,
 * extend: "data.qipuId", the new collection, whose name the suggestions then hold); a token or
 * file that was never issued is refused with code "-1". An uploaded file is served back raw
 * (/mp/collection/file?id=), as the platform's clips are downloaded.
 * A creator's (PGC) publish: an access token (/mp/collection/pgc/token?uid=, "data" success and
 * accessToken; none for uid 0), good for the uploads above; an uploaded video published
 * (/mp/collection/pgc/meta, form fileId, feedTitle ...: "data" the new work's qipuId); a published
 * work's new cover (/mp/collection/pgc/meta00, form tvId, location ...); else code "-1".
 */
class CollectionArea extends AreaHandler {
    static final String[] TOPICS = {"旅行", "美食", "萌宠", "健身", "游戏", "音乐"};
    static final String[] KINDS = {"日记", "合集", "精选", "教程"};
    static final String[] SENSITIVE = {"赌博", "违禁"};
    private final List<String> names = new ArrayList<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> files = new LinkedHashMap<>();
    final Map<String, Map<String, String>> published = new LinkedHashMap<>();
    byte[] content = new byte[0];

    CollectionArea() {
        for (String topic : TOPICS) {
            for (String kind : KINDS) {
                names.add(topic + kind);
            }
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if ("/mp/collection/token".equals(path)) {
            String token = "t" + (tokens.size() + 1) + "_" + Long.toHexString(System.nanoTime());
            tokens.put(token, required(params, "uid"));
            return java.util.Collections.singletonMap("token", token);
        }
        if ("/mp/collection/upload".equals(path)) {
            if (!tokens.containsKey(params.get("access_token")) || content.length == 0) {
                throw new Refused("-1");
            }
            String id = "c" + (files.size() + 1);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("type", required(params, "type"));
            file.put("size", content.length);
            file.put("content", content);
            files.put(id, file);
            Map<String, Object> data = new LinkedHashMap<>();
            if ("video".equals(file.get("type"))) {
                data.put("fileId", id);
            } else {
                data.put("swiftUrl", "swift://collection/" + id);
                data.put("shareUrl", "http://share.example/collection/" + id);
                data.put("innerUrl", "http://inner.example/collection/" + id);
            }
            return java.util.Collections.singletonMap("data", data);
        }
        if ("/mp/collection/pgc/token".equals(path)) {
            Map<String, Object> data = new LinkedHashMap<>();
            String uid = required(params, "uid");
            data.put("success", !"0".equals(uid));
            if (!"0".equals(uid)) {
                String token = "p" + (tokens.size() + 1) + "_" + Long.toHexString(System.nanoTime());
                tokens.put(token, uid);
                data.put("accessToken", token);
            }
            return java.util.Collections.singletonMap("data", data);
        }
        if ("/mp/collection/pgc/meta00".equals(path)) {
            Map<String, String> work = published.get(params.get("tvId"));
            if (work == null) {
                throw new Refused("-1");
            }
            work.put("cover", required(params, "location"));
            return java.util.Collections.singletonMap("data", params.get("tvId"));
        }
        if ("/mp/collection/pgc/meta".equals(path)) {
            params.put("file_id", required(params, "fileId"));
            params.put("file_name", required(params, "feedTitle"));
        }
        if ("/mp/collection/meta".equals(path) || "/mp/collection/pgc/meta".equals(path)) {
            Map<String, Object> file = files.get(params.get("file_id"));
            if (file == null || !"video".equals(file.get("type"))) {
                throw new Refused("-1");
            }
            String qipuId = String.valueOf(90000 + published.size() + 1);
            published.put(qipuId, new LinkedHashMap<>(params));
            names.add(required(params, "file_name"));
            if (path.contains("/pgc/")) {
                return java.util.Collections.singletonMap("data", qipuId);
            }
            return java.util.Collections.singletonMap("data", java.util.Collections.singletonMap("qipuId", qipuId));
        }
        if ("/mp/collection/topics".equals(path)) {
            List<String> given = java.util.Arrays.asList(String.valueOf(params.get("names")).split(","));
            List<Map<String, Object>> topics = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < TOPICS.length; i++) {
                    if (given.contains(TOPICS[i]) == (pass == 0)) {
                        Map<String, Object> topic = new LinkedHashMap<>();
                        topic.put("topicName", TOPICS[i]);
                        topic.put("topicQipuId", String.valueOf(7000 + i));
                        topics.add(topic);
                    }
                }
            }
            return topics;
        }
        if ("/mp/collection/check".equals(path)) {
            String title = required(params, "title");
            String description = params.containsKey("description") ? params.get("description") : "";
            Map<String, Object> sensitive = new LinkedHashMap<>();
            sensitive.put("code", String.valueOf((holdsSensitive(title) ? 1 : 0) + (holdsSensitive(description) ? 2 : 0)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("label", (title + description).contains("http") ? "bad" : "good");
            Map<String, Object> spam = new LinkedHashMap<>();
            spam.put("data", data);
            Map<String, Object> checks = new LinkedHashMap<>();
            checks.put("sensitiveCheck", sensitive);
            checks.put("antispamCheck", spam);
            return checks;
        }
        if (!"/mp/collection/suggest".equals(path)) {
            return null;
        }
        String keyword = required(params, "keyword");
        List<String> found = new ArrayList<>();
        for (String name : names) {
            if (name.contains(keyword) && found.size() < 10) {
                found.add(name);
            }
        }
        return found;
    }

    static boolean holdsSensitive(String text) {
        for (String word : SENSITIVE) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if ("/mp/collection/file".equals(exchange.getRequestURI().getPath())) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            Map<String, Object> file = files.get(query.startsWith("id=") ? query.substring(3) : "");
            byte[] bytes = file == null ? new byte[0] : (byte[]) file.get("content");
            exchange.sendResponseHeaders(file == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        java.io.ByteArrayOutputStream read = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            read.write(buffer, 0, n);
        }
        content = read.toByteArray();
        if (exchange.getRequestURI().getPath().contains("/meta")) {
            for (String pair : new String(content, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Object words = answer(exchange.getRequestMethod(), path, params);
            status = words == null ? 404 : 200;
            body.put("code", "0");
            if (words instanceof Map) {
                body.putAll((Map<String, Object>) words);
            } else {
                body.put(path.endsWith("/topics") ? "topicList" : "keywordList", words);
            }
        } catch (Refused refused) {
            body.put("code", refused.getMessage());
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
