package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import venus.card.entity.ElementEntity;

/**
 * A card part bound to an element entity: its data, actions and styles, and the pingback values
 * that it and its entity add to a click's seat and a show's block.
 */
public interface ElementWrapper<T extends ElementEntity> {

    T getEntity();

    Object getData();

    void bindData(Object data);

    void bindActions(Map<String, JSONObject> actions);

    void bindEntityWithMap(Object entity, Map<String, String> styles);

    void onBindEntityWithMap(Object entity, Map<String, String> styles);

    void initStyles(Map<String, String> styles);

    void initExtraStyles(Map<String, String> styles);

    /** A part adds no seat params of its own unless it says so. */
    default void fillSeatParams(Map<String, String> seat) {
    }

    default void fillBlockParams(Map<String, String> block) {
    }

    default void fillEntitySeatParams(T entity, Map<String, String> seat) {
    }

    default void fillEntityBlockParams(T entity, Map<String, String> block) {
    }
}
