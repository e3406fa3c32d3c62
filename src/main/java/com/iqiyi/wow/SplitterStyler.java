/*
 * Fills splitter line settings from a list's style template, handling the top and bottom splitters
 * separately. A side is styled when its raw JSON has both priority and styleClass and the template
 * holds that class. The line bean is then created if needed, given the priority, and given the
 * color, margins and height found in the template entry. Keys missing from the entry leave the
 * bean's earlier values in place. Without a list entity, or with an empty template, nothing
 * changes.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.card.FeedListEntity.BaseFeedListEntity;

import venus.card.entity.SplitterLineBean;
import venus.card.entity.Splitters;

public class SplitterStyler {

    public static void applySplitters(Splitters splitters, BaseFeedListEntity listEntity) {
        // splitters itself must not be null; it is dereferenced once the template check passes.
        if (listEntity == null || listEntity.styleTemplate == null || listEntity.styleTemplate
                .isEmpty()) {
            return;
        }
        // Example: top {priority: 2, styleClass: a} with template entry a holding a color and
        // height 1 sets priority 2, that color and height 1, and keeps the bean's existing
        // margins.
        if (splitters.top != null && splitters.top.containsKey("priority")
                && splitters.top.containsKey("styleClass")
                && listEntity.styleTemplate
                .containsKey(splitters.top.getString("styleClass"))) {
            if (splitters.topBean == null) {
                splitters.topBean = new SplitterLineBean();
            }
            splitters.topBean.priority = splitters.top.getIntValue("priority");
            JSONObject jsonObject = (JSONObject) listEntity.styleTemplate
                    .get(splitters.top.getString("styleClass"));

            if (jsonObject.containsKey("color")) {
                splitters.topBean.color = jsonObject.getString("color");
            }
            if (jsonObject.containsKey("marginleft")) {
                splitters.topBean.marginleft = jsonObject
                        .getIntValue("marginleft");
            }
            if (jsonObject.containsKey("marginright")) {
                splitters.topBean.marginright = jsonObject
                        .getIntValue("marginright");
            }
            if (jsonObject.containsKey("height")) {
                splitters.topBean.height = jsonObject.getIntValue("height");
            }
        }

        // Same steps as for the top splitter, applied to the bottom one; either side can be styled
        // without the other.
        if (splitters.bottom != null && splitters.bottom.containsKey("priority")
                && splitters.bottom.containsKey("styleClass")
                && listEntity.styleTemplate
                .containsKey(splitters.bottom.getString("styleClass"))) {
            if (splitters.bottomBean == null) {
                splitters.bottomBean = new SplitterLineBean();
            }
            splitters.bottomBean.priority = splitters.bottom
                    .getIntValue("priority");
            JSONObject jsonObject = (JSONObject) listEntity.styleTemplate
                    .get(splitters.bottom.getString("styleClass"));

            if (jsonObject.containsKey("color")) {
                splitters.bottomBean.color = jsonObject.getString("color");
            }
            if (jsonObject.containsKey("marginleft")) {
                splitters.bottomBean.marginleft = jsonObject
                        .getIntValue("marginleft");
            }
            if (jsonObject.containsKey("marginright")) {
                splitters.bottomBean.marginright = jsonObject
                        .getIntValue("marginright");
            }
            if (jsonObject.containsKey("height")) {
                splitters.bottomBean.height = jsonObject.getIntValue("height");
            }
        }

    }
}
