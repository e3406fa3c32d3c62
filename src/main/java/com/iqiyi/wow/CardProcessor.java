/*
 * Merges a card entity with an old card and the feed list's styles, then merges each block and
 * fills in inherited sub-block data. A template card in the feed's cardTemplate map whose key
 * equals the card's viewType replaces the old card that was passed in. Blocks are paired by
 * viewType with the old card's blocks and merged through BlockProcessor.INSTANCE2. Both style
 * hooks are redirected to applySplitters, so holder styles and the card's splitters are applied
 * together.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.card.FeedListEntity.BaseFeedListEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import venus.CardEntity;
import venus.card.entity.BlockEntity;
import venus.card.entity.ElementEntity;
import venus.card.entity.HolderEntity;
import venus.card.entity.Splitters;

public class CardProcessor extends HolderStyleMerger {
    /**
     * This is the shared instance; it holds no per-card state.
     */
    public static CardProcessor INSTANCE3=new CardProcessor();

    public void processCard(CardEntity cardEntity, BaseFeedListEntity entity, CardEntity oldCard) {
        if (entity.cardTemplate != null) {
            // When several template keys match, the last one the iterator yields wins; when none
            // match, the oldCard argument is kept.
            for (Iterator iterator = entity.cardTemplate.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry cardTemp = (Map.Entry) iterator.next();
                if (cardEntity.viewType != null && cardEntity.viewType.equals(cardTemp.getKey())) {
                    oldCard = (CardEntity) cardTemp.getValue();
                }
            }
        }
        super.mergeEntity(cardEntity, entity, oldCard);
        BlockEntity obj = null;
        // Needs cardEntity.blocks to be non-null. With no old card or no old blocks, each block
        // merges with null.
        for (BlockEntity block : cardEntity.blocks) {
            // obj is reset for each block so that a block with no match does not inherit the
            // previous block's old block.
            obj = null;
            if (oldCard != null && oldCard.blocks != null) {
                for (BlockEntity block2 : oldCard.blocks) {
                    if (block2.viewType != null && block2.viewType.equals(block.viewType)) {
                        obj = block2;
                    }
                }
            }
            BlockProcessor.INSTANCE2.mergeEntity(block, entity, obj);
        }
        if (cardEntity.data != null && cardEntity.data.containsKey("subBlocks")) {
            // The sub-block list is re-parsed from its string form. A null parse result leaves the
            // card's data untouched.
            List<JSONObject> subBlocksJA = JSON.parseArray(cardEntity.data.getString("subBlocks"), JSONObject.class);
            if (subBlocksJA != null) {
                // copy the card's own data into every sub block that does not define the key itself
                JSONObject tmp = new JSONObject();
                // This works on a copy so that removing subBlocks does not touch the card's own
                // data. For example, data {title:"A", subBlocks:[{title:"B"},{}]} yields
                // sub-blocks [{title:"B"},{title:"A"}].
                tmp.putAll(cardEntity.data);
                tmp.remove("subBlocks");
                for (JSONObject subJO : subBlocksJA) {
                    Set<String> keys = tmp.keySet();
                    for (String key : keys) {
                        if (!subJO.containsKey(key)) {
                            subJO.put(key, tmp.get(key));
                        }
                    }
                }
                // This stores the parsed, filled-in objects back under the same key, replacing the
                // earlier value.
                cardEntity.data.put("subBlocks", subBlocksJA);
            }
        }
    }

    @Override
    public void mergeEntity(ElementEntity elementEntity, BaseFeedListEntity entity, ElementEntity oldCard) {
        // Any element that is not a CardEntity throws ClassCastException here.
        processCard((CardEntity) elementEntity, entity, (CardEntity) oldCard);
    }

    @Override
    protected void mergeHolderStyle(HolderEntity holderEntity, BaseFeedListEntity entity, HolderEntity oldHolder) {
        applySplitters((CardEntity) holderEntity, entity, (CardEntity) oldHolder);
    }

    protected void applySplitters(CardEntity cardEntity, BaseFeedListEntity entity, CardEntity oldCard) {
        super.mergeHolderStyle(cardEntity, entity, oldCard);
        // A missing splitters object is created and kept on the card, so SplitterStyler always
        // gets a non-null target.
        if (cardEntity.splitters == null) {
            cardEntity.splitters = new Splitters();
        }
        SplitterStyler.applySplitters(cardEntity.splitters, entity);
    }

    @Override
    protected void mergeStyle(ElementEntity elementEntity, BaseFeedListEntity entity, ElementEntity oldCard) {
        applySplitters((CardEntity) elementEntity, entity, (CardEntity) oldCard);
    }
}
