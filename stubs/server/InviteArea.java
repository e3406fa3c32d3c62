package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Invite codes, for the one device of this machine: the codes handed out to users, whether this
 * device has entered a valid one, and whether the app asks for a code at all (invite-only; off
 * unless the area is made with it on, so a new device needs no code).
 */
class InviteArea extends AreaHandler {
    static final int DENY = 0;
    static final int PASS = 1;
    static final int NO_NEED = 2;

    private final boolean inviteOnly;
    static final long VALID_MILLIS = 30L * 24 * 3600 * 1000;
    static final String SHARE_URL = "https://www.app-portal.example/invite";

    private final Map<String, String> codesByUser = new HashMap<>();
    private final Map<String, Long> expiryByUser = new HashMap<>();
    private boolean passed;

    InviteArea() {
        this(false);
    }

    InviteArea(boolean inviteOnly) {
        this.inviteOnly = inviteOnly;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/invite/verify":
                return state(passed ? PASS : inviteOnly ? DENY : NO_NEED);
            case "/atlasapi/invite/access": {
                String code = required(params, "inviteCode");
                if (codesByUser.containsValue(code)) {
                    passed = true;
                }
                return state(passed ? PASS : DENY);
            }
            case "/atlasapi/invite/code": {
                // type 0 reads the user's code; type 1 creates it, or renews it once expired.
                String user = required(params, "ppuid");
                String code = codesByUser.get(user);
                Long expiry = expiryByUser.get(user);
                if ("1".equals(params.get("type")) && (code == null || expiry <= System.currentTimeMillis())) {
                    if (code == null) {
                        code = String.format("%06d", (user.hashCode() & 0x7fffffff) % 1000000);
                        codesByUser.put(user, code);
                    }
                    expiry = System.currentTimeMillis() + VALID_MILLIS;
                    expiryByUser.put(user, expiry);
                }
                Map<String, Object> info = new HashMap<>();
                if (code != null) {
                    info.put("inviteCode", code);
                    info.put("expireTime", expiry);
                    info.put("url", SHARE_URL);
                }
                return info;
            }
            case "/atlasapi/invite/setting":
                required(params, "deviceId");
                return state(inviteOnly ? 1 : 0);
            default:
                return null;
        }
    }

    private static Map<String, Object> state(int state) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("state", state);
        return answer;
    }
}
