package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The danmaku (bullet comment) config of the app's channel (ch_2): the module and its switch are
 * on, with the display settings that the player reads. Shaped as the app's venus.BulletConfigData.
 */
class BulletArea extends AreaHandler {

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        if (!"/atlasapi/bullet/config".equals(path)) {
            return null;
        }
        Map<String, Object> channel = new HashMap<>();
        channel.put("module", true);
        channel.put("switchOn", true);
        channel.put("density", 3);
        channel.put("speed", 1.0);
        channel.put("fontSize", 14);
        channel.put("transp", 80);
        channel.put("channelId", 2);
        Map<String, Object> config = new HashMap<>();
        config.put("ch_2", channel);
        Map<String, Object> data = new HashMap<>();
        data.put("bullet_config", config);
        return data;
    }
}
