package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pingback collector: keeps every pingback it receives (its method, its kind, i.e. the part of
 * the path after /pingback/, e.g. "click", and its parameters) and lists them back.
 */
class PingbackArea extends AreaHandler {

    private final List<Map<String, String>> received = new ArrayList<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if (path.equals("/pingback/received")) {
            return new ArrayList<>(received);
        }
        if (!path.equals("/pingback") && !path.startsWith("/pingback/")) {
            return null;
        }
        Map<String, String> pingback = new HashMap<>(params);
        pingback.put("_method", method);
        pingback.put("_kind", path.substring("/pingback".length()).replaceFirst("^/", ""));
        received.add(pingback);
        Map<String, Object> answer = new HashMap<>();
        answer.put("received", received.size());
        return answer;
    }
}
