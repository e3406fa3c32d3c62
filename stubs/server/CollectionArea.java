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
 */
class CollectionArea extends AreaHandler {
    static final String[] TOPICS = {"旅行", "美食", "萌宠", "健身", "游戏", "音乐"};
    static final String[] KINDS = {"日记", "合集", "精选", "教程"};
    private final List<String> names = new ArrayList<>();

    CollectionArea() {
        for (String topic : TOPICS) {
            for (String kind : KINDS) {
                names.add(topic + kind);
            }
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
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

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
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
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        try {
            Object words = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
            status = words == null ? 404 : 200;
            body.put("code", "0");
            body.put("keywordList", words);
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
