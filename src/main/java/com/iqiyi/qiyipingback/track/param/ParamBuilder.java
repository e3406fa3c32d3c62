package com.iqiyi.qiyipingback.track.param;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pingback parameters gathered from a view and its parents: seat, block and page, each a map;
 * a key that is already there keeps the value of the nearer view.
 */
public class ParamBuilder {

    private Map<String, String> seat = new HashMap<>();
    private final Map<String, String> block = new HashMap<>();
    private final Map<String, String> page = new HashMap<>();
    private final Map<String, String> commonParam = new HashMap<>();

    public static ParamBuilder newOne() {
        return new ParamBuilder();
    }

    private static void appendAbsent(Map<String, String> source, Map<String, String> target) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (!target.containsKey(entry.getKey())) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public ParamBuilder setSeat(Map<String, String> seat) {
        this.seat = seat == null ? new HashMap<String, String>() : new HashMap<>(seat);
        return this;
    }

    public ParamBuilder appendRseat(Map<String, String> seat) {
        appendAbsent(seat, this.seat);
        return this;
    }

    public ParamBuilder appendBlock(Map<String, String> block) {
        appendAbsent(block, this.block);
        return this;
    }

    public ParamBuilder appendPage(Map<String, String> page) {
        appendAbsent(page, this.page);
        return this;
    }

    public Map<String, String> getSeat() {
        return seat;
    }

    public Map<String, String> getBlock() {
        return block;
    }

    public Map<String, String> getPage() {
        return page;
    }

    public Map<String, String> getCommonParam() {
        return commonParam;
    }

    /**
     * All parameters in one map; seat wins over block, block over page, page over the common ones.
     */
    public Map<String, String> build() {
        Map<String, String> result = new LinkedHashMap<>(commonParam);
        result.putAll(page);
        result.putAll(block);
        result.putAll(seat);
        return result;
    }
}
