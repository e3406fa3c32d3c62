package org.velreren.basecard.v3.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings of a card page: the parameters its requests carry, in the order they were set. */
public class CardPageConfigBase {
    final Map<String, String> params = new LinkedHashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
