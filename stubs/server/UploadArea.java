package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's UGC upload services: upload tokens (/wowapi/v1/qichuan/token: an
 * image and a video token of the signed-in user); the file store (/common_upload?access_token=
 * &business_type=video|image&file_type=[&file_md5=]: the file sent raw as the body, kept with its
 * owner; a body whose MD5 is not the one named is refused, and the video stays failed), whose files
 * are served back (/common_upload/file/<id>); the publish of an uploaded video (POST
 * /wowapi/v1/ugc/publishMovie, the JSON body's videoQcId and displayName) into the user's videos
 * (FeedArea) and into the feed of its circle (attributeInfo.circleMap's circleId, CircleArea); and
 * the user's uploads still in the air (/api/news/v1/user/roompage/ugcInAir?targetId=, answered
 * bare: ugcInAir, totalCount, hasMore, lastRecordTime): videos uploaded and not yet published
 * (status 1) or refused (status 0), newest first.
 * These calls carry no user: it is the one that PassportArea signed in last (none: code P00001).
 */
class UploadArea extends AreaHandler {
    private static final Gson GSON = new Gson();

    private final PassportArea passport;
    /** The tokens issued, with the uid of their user. */
    private final Map<String, String> tokens = new HashMap<>();
    /** The files stored, by id: uid, kind, bytes. */
    private final Map<String, Object[]> files = new LinkedHashMap<>();
    /** The videos uploaded and not published, newest first: id, uid, time, status. */
    private final List<Object[]> inAir = new ArrayList<>();
    private byte[] body;

    UploadArea(PassportArea passport) {
        this.passport = passport;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        body = readAll(exchange.getRequestBody());
        if (path.startsWith("/common_upload/file/")) {
            Object[] file = files.get(path.substring("/common_upload/file/".length()));
            sendFile(exchange, file == null ? null : (byte[]) file[2]);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        respond(exchange, params);
    }

    @Override
    protected Object wrap(String path, Map<String, Object> answer) {
        // the list in the air is the answer itself
        boolean bare = path.equals("/api/news/v1/user/roompage/ugcInAir") && answer.get("data") != null;
        return bare ? answer.get("data") : answer;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/wowapi/v1/qichuan/token": {
                String uid = signedIn();
                Map<String, Object> pair = new HashMap<>();
                for (String kind : new String[]{"image", "video"}) {
                    String token = kind + "-" + uid + "-" + (tokens.size() + 1);
                    tokens.put(token, uid);
                    pair.put(kind, token);
                }
                return pair;
            }
            case "/common_upload": {
                String uid = tokens.get(required(params, "access_token"));
                if (uid == null) {
                    throw new Refused("P00001");
                }
                String kind = required(params, "business_type");
                String id = kind + (files.size() + 1);
                String md5 = params.get("file_md5");
                if ("video".equals(kind)) {
                    inAir.add(0, new Object[]{id, uid, System.currentTimeMillis(), 1});
                }
                if (body.length == 0 || md5 != null && !md5.equalsIgnoreCase(md5(body))) {
                    if ("video".equals(kind)) {
                        inAir.get(0)[3] = 0;
                    }
                    throw new Refused("E00003");
                }
                files.put(id, new Object[]{uid, kind, body});
                Map<String, Object> file = new HashMap<>();
                file.put("file_id", id);
                file.put("share_url", "http://" + host + "/common_upload/file/" + id);
                file.put("file_path", "http://" + host + "/common_upload/file/" + id);
                return file;
            }
            case "/wowapi/v1/ugc/publishMovie": {
                String uid = signedIn();
                Map<String, Object> movie = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                String video = movie == null ? null : (String) movie.get("videoQcId");
                Object[] file = files.get(String.valueOf(video));
                Object[] upload = null;
                for (Object[] air : inAir) {
                    upload = air[0].equals(video) ? air : upload;
                }
                if (file == null || !uid.equals(file[0]) || upload == null) {
                    throw new Refused("E00002");
                }
                String title = (String) movie.get("displayName");
                Map<String, Object> attributes = (Map<String, Object>) movie.get("attributeInfo");
                Map<String, Object> circle = attributes == null ? null : (Map<String, Object>) attributes.get("circleMap");
                FeedArea.publish(uid, title == null || title.isEmpty() ? "Video" : title, circle == null ? null : (String) circle.get("circleId"));
                inAir.remove(upload);
                return true;
            }
            case "/api/news/v1/user/roompage/ugcInAir": {
                String uid = required(params, "targetId");
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Object[] air : inAir) {
                    if (uid.equals(air[1])) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("videoQcId", air[0]);
                        item.put("userId", Long.parseLong(uid));
                        item.put("uploadTime", air[2]);
                        item.put("status", air[3]);
                        item.put("statusDesc", (Integer) air[3] == 1 ? "上传中" : "上传失败");
                        Map<String, Object> entity = new HashMap<>();
                        entity.put("itemInAir", item);
                        entity.put("type", "ugc");
                        mine.add(entity);
                    }
                }
                Map<String, Object> page = new HashMap<>();
                page.put("ugcInAir", mine);
                page.put("totalCount", mine.size());
                page.put("hasMore", false);
                page.put("lastRecordTime", 0);
                return page;
            }
            default:
                return null;
        }
    }

    private String signedIn() throws Refused {
        String uid = passport.signedInUid();
        if (uid == null) {
            throw new Refused("P00001");
        }
        return uid;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
