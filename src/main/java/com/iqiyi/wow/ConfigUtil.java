package com.iqiyi.wow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the decoder configuration of the Puma core.
 */
public class ConfigUtil {
    /**
     * {"decoder_backend":backend,"bitstream":bitstream}; a negative bitstream is left out.
     */
    public static JSONObject buildConfig(int backend, int bitstream) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("decoder_backend", backend);
        if (bitstream >= 0) {
            config.put("bitstream", bitstream);
        }
        return config;
    }
}
