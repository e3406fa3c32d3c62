package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pingback collector: keeps every pingback it receives (its method and parameters) and
 * lists them back.
 */
class PingbackArea extends AreaHandler {

    private final List<Map<String, String>> received = new ArrayList<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/pingback": {
                Map<String, String> pingback = new HashMap<>(params);
                pingback.put("_method", method);
                received.add(pingback);
                Map<String, Object> answer = new HashMap<>();
                answer.put("received", received.size());
                return answer;
            }
            case "/pingback/received":
                return new ArrayList<>(received);
            default:
                return null;
        }
    }
}
