/*
 * Merges a block with styles from a matching old block and from the feed list entity, then
 * recurses into the nested blocks. Each nested block is paired with an old nested block of the
 * same viewType. After the superclass merge, the block's splitters are styled from the feed
 * entity. Each element in the block's element map is then merged with no old element.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.card.FeedListEntity.BaseFeedListEntity;

import java.util.Map;

import venus.card.entity.BlockEntity;
import venus.card.entity.ElementEntity;

public class BlockProcessor extends HolderStyleMerger<BlockEntity> {
    /**
     * CardProcessor uses INSTANCE2 for top-level blocks, and every nested level recurses through
     * the private instance; both are created once when the class loads.
     */
    public static BlockProcessor INSTANCE2;
    private static BlockProcessor instance;

    static {
        INSTANCE2 = new BlockProcessor();
        instance = new BlockProcessor();
    }

    @Override
    public void mergeEntity(BlockEntity blockEntity, BaseFeedListEntity entity, BlockEntity oldBlock) {
        super.mergeEntity(blockEntity, entity, oldBlock);
        if (!CollectionUtils.isNullOrEmpty(blockEntity.blocks)) {
            int length = blockEntity.blocks.size();
            for (int i = 0; i < length; i++) {
                BlockEntity sub = blockEntity.blocks.get(i);
                // This records the index in the parent list and overwrites it on each merge, so
                // the third nested block gets 2.
                sub.postion = i;
                BlockEntity subBlock = null;
                // With no old block or no old sub-block list, the merge gets null. If
                // several old blocks share the viewType, the last one wins; if none matches, the
                // merge gets null.
                if (oldBlock != null && oldBlock.blocks != null) {
                    for (BlockEntity block : oldBlock.blocks) {
                        if (block.viewType != null && block.viewType.equals(sub.viewType)) {
                            subBlock = block;
                        }
                    }
                }
                // The recursion goes as deep as the blocks nest. A nested block with its own
                // blocks repeats this same matching against subBlock.
                instance.mergeEntity(sub, entity, subBlock);
            }
        }
        if (blockEntity.hSplitters != null) {
            SplitterStyler.applySplitters(blockEntity.hSplitters, entity);
        }
        if (blockEntity.vSplitters != null) {
            SplitterStyler.applySplitters(blockEntity.vSplitters, entity);
        }
        if (blockEntity.elements != null && blockEntity.elements.entrySet() != null) {
            // An exception from any element stops this loop, so later elements stay unmerged, but
            // mergeEntity itself still returns normally.
            try {
                for (Map.Entry<String, ElementEntity> element : blockEntity.elements.entrySet()){
                    EntityMerger.INSTANCE.mergeEntity(element.getValue(), entity, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
