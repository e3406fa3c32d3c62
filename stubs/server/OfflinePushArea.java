package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The offline push server: keeps the token that each device uploaded for its agreed channels.
 */
class OfflinePushArea extends AreaHandler {

    private final Map<String, Map<String, Object>> devices = new HashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/offlinepush/token/upload": {
                String device = required(params, "device_id");
                Map<String, Object> record = new HashMap<>();
                record.put("type", Integer.parseInt(required(params, "type")));
                record.put("token", required(params, "token"));
                record.put("notify", "1".equals(params.get("notify")));
                devices.put(device, record);
                return record;
            }
            case "/offlinepush/token":
                return devices.get(required(params, "device_id"));
            default:
                return null;
        }
    }
}
