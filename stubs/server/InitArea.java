package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The start-up init login, for the one device of this machine: answers the server's time, and
 * tells an old user (one whose init login was answered before) from a new one.
 */
class InitArea extends AreaHandler {

    private int logins;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        if (!"/atlasapi/init/login".equals(path)) {
            return null;
        }
        Map<String, Object> user = new HashMap<>();
        user.put("old_user", logins > 0 ? 1 : 0);
        logins++;
        Map<String, Object> content = new HashMap<>();
        content.put("usr_info", user);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("timestamp", System.currentTimeMillis());
        answer.put("content", content);
        return answer;
    }
}
