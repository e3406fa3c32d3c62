/*
 * Hands an entity to a binder by testing which types the binder implements and which entity
 * subtype the data is. The checks are not exclusive, so one binder can get several calls from a
 * single bind. An entity binder gets bindEntity and then bindObject. An element wrapper gets
 * bindData, plus the actions when there are any. Block, feed and card holders also get their child
 * elements, blocks or marks when those lists are non-null. A null binder or null data does
 * nothing.
 */
package com.iqiyi.wow;

import venus.CardEntity;
import venus.card.entity.BlockEntity;
import venus.card.entity.ElementEntity;
import venus.card.entity.HolderEntity;

class BindingDispatcher<T extends ElementEntity> {
    void bind(Binder binder, T data) {
        if (data == null || binder == null)
            return;
        // bindEntity runs before bindObject, so bindObject can compare against state that
        // bindEntity has just set; ElementDrawable relies on this through its lastText and
        // lastUrl.
        if (binder instanceof EntityBinder) {
            ((EntityBinder) binder).bindEntity(data);
            ((EntityBinder) binder).bindObject(data);
        }
        // CardComponent is both an EntityBinder and an ElementWrapper, so its bindEntity runs
        // twice: once here and once more through bindData.
        if (binder instanceof ElementWrapper) {
            ElementWrapper wrapper = (ElementWrapper) binder;
            wrapper.bindData(data);
            if (data.actions != null) {
                wrapper.bindActions(data.actions);
            }
        }
        if (binder instanceof AbstractBlockViewHolder && data instanceof BlockEntity) {
            BlockEntity block = ((BlockEntity) data);
            if (block.elements != null) {
                AbstractBlockViewHolder holder = (AbstractBlockViewHolder) binder;
                holder.bindElements(block.elements);
            }
        }
        if (binder instanceof FeedsViewHolder && data instanceof CardEntity) {
            CardEntity card = (CardEntity) data;
            if (card.blocks != null) {
                FeedsViewHolder holder = (FeedsViewHolder) binder;
                holder.setBlocks(card.blocks);
            }
        }
        if (binder instanceof CardViewHolder && data instanceof HolderEntity) {
            CardViewHolder holder = (CardViewHolder) binder;
            HolderEntity holderEntity = (HolderEntity) data;
            if (holderEntity.marks != null) {
                holder.bindElements(holderEntity.marks);
            }
       }
    }
}
