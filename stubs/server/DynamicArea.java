package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic configuration that the app fetches at start (ModuleManager.fetchModules): the
 * downloadable modules published (none) and the privacy statement's version and whether it is
 * shown; no newer app version is published, so it names no upgrade. Shaped as the app's venus.DynamicBean,
 * {code, msg, data}.
 */
class DynamicArea extends AreaHandler {

    /** The version of the privacy statement in force. */
    private static final int PRIVACY_VERSION = 1;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        if (!"/atlasapi/init/dynamic".equals(path)) {
            return null;
        }
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("isShow", true);
        privacy.put("version", PRIVACY_VERSION);
        Map<String, Object> data = new HashMap<>();
        data.put("module", new ArrayList<>());
        data.put("privacy", privacy);
        Map<String, Object> bean = new HashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }
}
