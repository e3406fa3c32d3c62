package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the danmaku CDN: /bullet/AB/CD/TVID_300_PART.z is part PART (five minutes each) of
 * the bullets of the catalogue's video TVID (FeedArea's number), as the app's danmaku parser reads
 * them: deflated XML, danmu/data/entry/list of bulletInfo (contentId, showTime in seconds, color,
 * contentType 0, content). The area keeps the catalogue's bullets: one every 3 seconds of the
 * video's length, "Bullet K of Video N". A video that isn't in the catalogue answers 404.
 */
class DanmakuArea extends AreaHandler {

    static final int PART_SECONDS = 300;
    private static final Pattern PART = Pattern.compile("/bullet/\\d\\d/\\d\\d/(\\d+)_300_(\\d+)\\.z");

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Matcher m = PART.matcher(exchange.getRequestURI().getPath());
        int n = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (n < 1 || n > FeedArea.count()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int part = Integer.parseInt(m.group(2));
        StringBuilder xml = new StringBuilder("<danmu><data><entry><list>");
        for (int k = 1; k * 3 <= FeedArea.durationOf(n); k++) {
            int second = k * 3;
            if (second > (part - 1) * PART_SECONDS && second <= part * PART_SECONDS) {
                xml.append("<bulletInfo><contentId>").append(n).append('_').append(k)
                        .append("</contentId><showTime>").append(second)
                        .append("</showTime><color>ffffff</color><contentType>0</contentType><content>Bullet ")
                        .append(k).append(" of ").append(FeedArea.titleOf(n)).append("</content></bulletInfo>");
            }
        }
        xml.append("</list></entry></data></danmu>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(bytes)) {
            deflater.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        return null;
    }
}
