package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the product's performance server (/apm/...): takes heap dumps uploaded raw to
 * /apm/hprof/upload?file_key=..., keeps each dump's size and MD5 by its key (a new upload under a
 * key replaces the old), and answers them; /apm/hprof/list lists what it keeps. The body is the
 * dump itself, so this area reads it as bytes instead of as a form.
 */
class ApmArea extends AreaHandler {

    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> dumps = new LinkedHashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> body = new HashMap<>();
        int status = 200;
        if ("/apm/hprof/upload".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            String key = queryParam(exchange.getRequestURI().getRawQuery(), "file_key");
            byte[] dump = readAll(exchange.getRequestBody());
            if (key == null || key.isEmpty() || dump.length == 0) {
                body.put("code", "E00001");
                body.put("msg", "E00001");
            } else {
                Map<String, Object> kept = new HashMap<>();
                kept.put("file_key", key);
                kept.put("size", dump.length);
                kept.put("md5", md5(dump));
                dumps.put(key, kept);
                body.put("code", "A00000");
                body.put("data", kept);
            }
        } else if ("/apm/hprof/list".equals(path)) {
            body.put("code", "A00000");
            body.put("data", dumps.values());
        } else {
            status = 404;
            body.put("code", "A00000");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParam(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
