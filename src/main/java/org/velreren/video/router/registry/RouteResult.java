package org.velreren.video.router.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry route parsed from its json: {"biz_id", "biz_plugin", "biz_params": {"biz_sub_id",
 * "biz_params", "biz_dynamic_params", "biz_extend_params"}}.
 */
public class RouteResult {
    public String registry;
    public String key;
    public String bizId;
    public String bizSubId;
    public String bizPlugin;
    public String bizParams;
    /** The extend params as given: a query string. */
    public String extendParams;
    public Map<String, String> bizParamsMap = new HashMap<>();
    public Map<String, String> extendParamsMap = new HashMap<>();
    public Map<String, String> extraMap = new HashMap<>();
    /** The biz params and the dynamic params together. */
    public Map<String, String> params = new HashMap<>();
    /** The pingback fields given as biz_statistics (rpage, block, rseat ...). */
    public Map<String, String> statistics = new HashMap<>();
}
