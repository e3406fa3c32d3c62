package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One area of the stand-in for the product's API servers (see StandInServer). It reads the query and a form body into parameters, asks
 * {@link #answer} for the payload, and writes the answer as {"code":"A00000","msg":"","data":...}.
 * A path that the area doesn't know answers 404; a missing parameter answers code "E00001".
 */
public abstract class AreaHandler implements HttpHandler {

    private static final Gson GSON = new Gson();

    /** host:port of the request being answered, for the addresses of what the stand-in serves. */
    protected String host;

    /** Thrown by an area for a request that it refuses; its message becomes the answer's code. */
    public static class Refused extends Exception {
        public Refused(String code) {
            super(code);
        }
    }

    /** The payload for the request, or null for an unknown path. */
    protected abstract Object answer(String method, String path, Map<String, String> params) throws Refused;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        respond(exchange, params);
    }

    /** Answers the request with these parameters: {@link #answer}'s payload, written as {@link #wrap} gives it. */
    void respond(HttpExchange exchange, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> body = new HashMap<>();
        int status = 200;
        try {
            Object data = answer(exchange.getRequestMethod(), path, params);
            if (data == null) {
                status = 404;
            }
            body.put("code", "A00000");
            body.put("msg", "");
            body.put("data", data);
        } catch (Refused refused) {
            body.put("code", refused.getMessage());
            body.put("msg", refused.getMessage());
        }
        byte[] bytes = GSON.toJson(wrap(path, body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers with a kept file's bytes, or 404 when there is none. */
    static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        byte[] body = bytes == null ? new byte[0] : bytes;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** What is written for an answer {code, msg, data}: the answer itself, unless an area's client reads it otherwise. */
    protected Object wrap(String path, Map<String, Object> body) {
        return body;
    }

    /** The parameter, or a refusal with code "E00001" when it is missing. */
    protected static String required(Map<String, String> params, String name) throws Refused {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused("E00001");
        }
        return value;
    }

    static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
