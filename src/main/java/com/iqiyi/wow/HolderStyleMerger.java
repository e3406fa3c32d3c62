/*
 * Extends the element merge for holder entities by routing mergeStyle through mergeHolderStyle.
 * That method first builds basic and flexBox from the holder's own style, then layers on styles
 * from the list's shared template. The holder's style classes, extended with any the source adds,
 * pick template entries. Their flexBox and basic parts are merged with the holder's style and
 * written over the current maps. Marks are then merged with the base merger, and any exception is
 * printed and ends the step.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.card.FeedListEntity.BaseFeedListEntity;

import venus.card.entity.ElementEntity;
import venus.card.entity.HolderEntity;
import venus.card.entity.StyleProvider;

public class HolderStyleMerger<T extends HolderEntity> extends EntityMerger<T> {
    @SuppressWarnings("unchecked")
    protected void mergeHolderStyle(T target, BaseFeedListEntity listEntity, T source) {
        super.mergeStyle(target, listEntity, source);

        if (listEntity == null) {
            return;
        }
        try {
            if (listEntity.styleTemplate == null || listEntity.styleTemplate.isEmpty()) {
                return;
            }
            if (target.styleClass == null) {
                return;
            }
            if (source != null && source.styleClass != null) {
                // Source classes not yet in the target are appended in order, so a source class
                // already present is not added again. With a null source, the target list is used
                // as is.
                for (String styleClass : source.styleClass) {
                    boolean have = false;
                    for (String key : target.styleClass) {
                        if (styleClass.equals(key)) {
                            have = true;
                            break;
                        }
                    }
                    if (!have) {
                        target.styleClass.add(styleClass);
                    }
                }
            }
            if (target.style == null) {
                target.style = new JSONObject();
            }
            // Classes are applied in list order and putAll overwrites, so a later class wins on a
            // shared key. Example: if two classes both set one flexBox key, the second class's
            // merged value is the one kept.
            for (String style : target.styleClass) {
                JSONObject jsonObject = (JSONObject) listEntity.styleTemplate.get(style);
                if (jsonObject == null) {
                    continue;
                }
                if (jsonObject.getJSONObject("flexBox") != null) {
                    if (target.flexBox == null) {
                        target.flexBox = new JSONObject();
                    }
                    target.flexBox.putAll(
                            StyleProvider
                                    .merge(jsonObject.getJSONObject("flexBox"),
                                            target.style.getJSONObject("flexBox"))
                                    .getInnerMap());
                }
                if (jsonObject.getJSONObject("basic") != null) {
                    if (target.basic == null) {
                        target.basic = new JSONObject();
                    }
                    target.basic.putAll(
                            StyleProvider
                                    .merge(jsonObject.getJSONObject("basic"),
                                            target.style.getJSONObject("basic")).getInnerMap());
                }
            }
            // Marks go through the shared base instance with no source. Only their basic and
            // flexBox are rebuilt from their own style, and pingbacks and actions are skipped.
            for (ElementEntity i : target.marks) {
                INSTANCE.mergeEntity(i, listEntity, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void mergeStyle(T target, BaseFeedListEntity listEntity,
            T source) {
        mergeHolderStyle(target, listEntity, source);
    }
}
