/*
 * Merges one card element's data into another: mergeEntity runs style, then pingbacks, then
 * actions on the target. Pingbacks and actions are maps of JSON objects keyed by name. Each source
 * entry is merged with the target's entry under the same key and stored back as a new object
 * holding string values. The base style step ignores the source and only rebuilds basic and
 * flexBox from the target's own style.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.card.FeedListEntity.BaseFeedListEntity;

import java.util.HashMap;
import java.util.Map;

import venus.card.entity.ElementEntity;

public class EntityMerger<T extends ElementEntity> {

    /**
     * A shared, raw-typed instance that HolderStyleMerger uses to merge marks with the base
     * behavior.
     */
    public static EntityMerger INSTANCE = new EntityMerger();

    public void mergeEntity(T target, BaseFeedListEntity listEntity, T source) {
        mergeStyle(target, listEntity, source);
        mergePingbacks(target, source);
        mergeActions(target, source);
    }

    protected void mergePingbacks(T target, T source) {
        if (source != null && source.pingbacks != null) {
            if (target.pingbacks == null) {
                target.pingbacks = new HashMap<>();
            }
            // Target keys absent from the source are left as they are. If the merged JSON can't be
            // turned into a string map, the existing target entry stays unchanged.
            for (Map.Entry<String, JSONObject> entry : source.pingbacks.entrySet()) {
                JSONObject object = JsonUtils
                        .mergeJson(target.pingbacks.get(entry.getKey()), entry.getValue());
                Map<String, String> map = JsonUtils.toStringMap(object);
                if (map != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putAll(map);
                    target.pingbacks.put(entry.getKey(), jsonObject);
                }
            }
        }
    }

    protected void mergeStyle(T target, BaseFeedListEntity listEntity, T source) {
        if (target.style != null) {
            // basic and flexBox are replaced on each call, so any values set before are dropped.
            // With no style, both are left untouched.
            target.basic = new JSONObject();
            Map<String, String> basic = JsonUtils.toStringMap(target.style.getJSONObject("basic"));
            if (basic != null) {
                target.basic.putAll(basic);
            }
            target.flexBox = new JSONObject();

            JSONObject flexbox = target.style.getJSONObject("flexBox");
            // Both spellings of the key are accepted, with flexBox checked first.
            if (flexbox == null) {
                flexbox = target.style.getJSONObject("flexbox");
            }

            Map<String, String> flexBox = JsonUtils.toStringMap(flexbox);
            if (flexBox != null) {
                target.flexBox.putAll(flexBox);
            }
        }
    }

    protected void mergeActions(T target, T source) {
        if (source != null && source.actions != null) {
            if (target.actions == null) {
                target.actions = new HashMap<>();
            }
            for (Map.Entry<String, JSONObject> entry : source.actions.entrySet()) {
                JSONObject act = JsonUtils
                        .mergeJson(target.actions.get(entry.getKey()), entry.getValue());
                Map<String, String> map = JsonUtils.toStringMap(act);
                if (map != null) {
                    JSONObject object = new JSONObject();
                    object.putAll(map);
                    target.actions.put(entry.getKey(), object);
                }
            }
        }
    }
}
