package server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the user has shielded (/atlasapi/shield/...): uploaders and single feeds. Each request adds
 * to its set and is answered with what is shielded so far.
 */
class ShieldArea extends AreaHandler {

    private final Set<Long> uploaders = new LinkedHashSet<>();
    private final Set<Long> feeds = new LinkedHashSet<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/shield/user":
                uploaders.add(number(required(params, "uploaderId")));
                feeds.add(number(required(params, "newsId")));
                break;
            case "/atlasapi/shield/feed":
                feeds.add(number(required(params, "newsId")));
                break;
            default:
                return null;
        }
        Map<String, Object> shielded = new HashMap<>();
        shielded.put("uploaders", uploaders);
        shielded.put("feeds", feeds);
        return shielded;
    }

    private static long number(String value) throws Refused {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refused("E00002");
        }
    }
}
