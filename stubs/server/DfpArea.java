package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the product's device fingerprint server (/dfp/request?dim=&ver=&plat=&sig=): it
 * checks the signature (MD5 of dim + plat + ver), gives a device info its fingerprint (the same
 * one for the same info, kept while the server runs) and answers how long it lives:
 * {"code":"0","result":{"dfp","expireAt","ttl"}}, or {"code":...,"message":...} when refused.
 */
class DfpArea extends AreaHandler {
    static final long TTL = 7L * 24 * 3600 * 1000;

    private static final Gson GSON = new Gson();
    private final Map<String, String> issued = new HashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        Map<String, Object> body = new HashMap<>();
        String dim = params.get("dim");
        if (!"/dfp/request".equals(exchange.getRequestURI().getPath()) || dim == null || dim.isEmpty()) {
            body.put("code", "P00001");
            body.put("message", "no device info");
        } else if (!md5(dim + params.get("plat") + params.get("ver")).equals(params.get("sig"))) {
            body.put("code", "P00002");
            body.put("message", "bad signature");
        } else {
            String dfp = issued.get(dim);
            if (dfp == null) {
                dfp = md5("dfp" + issued.size() + dim);
                issued.put(dim, dfp);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("dfp", dfp);
            result.put("expireAt", String.valueOf(System.currentTimeMillis() + TTL));
            result.put("ttl", String.valueOf(TTL));
            body.put("code", "0");
            body.put("result", result);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
