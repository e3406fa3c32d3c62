package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the product's assist API (/atlasapi/assistance/...): assists (打call) on videos,
 * for the one user of this device: which videos the user has
 * assisted, and each video's count.
 */
class AssistArea extends AreaHandler {

    private final Set<String> assisted = new HashSet<>();
    private final Map<String, Long> counts = new HashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/assistance/display":
                return state(required(params, "feedId"));
            case "/atlasapi/assistance/ast/video": {
                String target = required(params, "targetId");
                required(params, "authorId");
                if (assisted.add(target)) {
                    counts.put(target, count(target) + 1);
                }
                return state(target);
            }
            case "/atlasapi/assistance/unAst/video": {
                String target = required(params, "targetId");
                if (assisted.remove(target)) {
                    counts.put(target, count(target) - 1);
                }
                return state(target);
            }
            default:
                return null;
        }
    }

    private long count(String target) {
        Long count = counts.get(target);
        return count == null ? 0 : count;
    }

    private Map<String, Object> state(String target) {
        Map<String, Object> state = new HashMap<>();
        state.put("state", assisted.contains(target) ? 1 : 0);
        state.put("astCount", count(target));
        return state;
    }
}
