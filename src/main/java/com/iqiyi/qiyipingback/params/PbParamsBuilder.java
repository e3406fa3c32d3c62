/*
 * Gathers one pingback's parameters in insertion order through chained put calls.
 */
package com.iqiyi.qiyipingback.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the parameters of one pingback.
 */
public class PbParamsBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static PbParamsBuilder create() {
        return new PbParamsBuilder();
    }

    public PbParamsBuilder put(String key, String value) {
        // A repeated key takes the new value but keeps its first position.
        params.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
