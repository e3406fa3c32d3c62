/*
 * Rebuilds each loaded feed item as a card made of display blocks. As a FeedsCallback, it rewrites
 * a whole loaded list in place. For a CardEntity, addBlocks replaces the block list and sets the
 * card's click, long-click and area-show data. It then appends blocks in a fixed order: uploader,
 * title, cover images, first comment, and a final block that is always added. Each optional block
 * appears only when FeedInfoUtils finds its data.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.WeMediaEntity;
import venus.card.entity.BlockEntity;
import venus.comment.CommentsEntity;

public class FeedsBlockDecorator implements CircleRequests.FeedsCallback {
    public FeedsInfo addBlocks(FeedsInfo info) {
        // Items that are not CardEntity, and null, are left unchanged and produce null.
        if (info == null || !(info instanceof CardEntity)) {
            return null;
        }
        CardEntity cardEntity = (CardEntity) info;
        // The block list is replaced rather than appended to, so a second call on the same card
        // does not make it grow.
        cardEntity.blocks = new ArrayList<>();
        cardEntity.mTempInfo.viewType = 10000000;
        ActionUtils.putViewType(cardEntity, "SingleClick", 1005);
        ActionUtils.putActionField(cardEntity, "SingleClick", "contId", FeedInfoUtils.getNewsId(cardEntity));
        ActionUtils.putViewType(cardEntity, "LongClick", 100601);
        ActionUtils.putActionField(cardEntity, "LongClick", "model", 0);
        JsonUtils.putPingback(cardEntity, "AreaShow", "block", "feed_content");
        JsonUtils.putPingback(cardEntity, "AreaShow", "contid", FeedInfoUtils.getNewsId(info));
        // One variable is reused, but each branch creates a new BlockEntity before adding it, so
        // earlier blocks are not changed.
        BlockEntity blockEntity;
        // The uploader block is added only when a WeMedia entry exists, and its click carries the
        // uploader id.
        WeMediaEntity weMedia = FeedInfoUtils.getWeMedia(info);
        if (weMedia != null) {
            blockEntity = new BlockEntity();
            blockEntity.viewType = "-268431357";
            cardEntity.blocks.add(blockEntity);
            ActionUtils.putViewType(blockEntity, "SingleClick", 1004);
            ActionUtils.putActionField(blockEntity, "SingleClick", "userId", weMedia.uploaderId);
        }
        if (FeedInfoUtils.getTitleEntity(info) != null) {
            blockEntity = new BlockEntity();
            blockEntity.viewType = "-268431356";
            cardEntity.blocks.add(blockEntity);
        }

        // The cover block needs a non-empty cover image list. Its click carries the news id and a
        // pingback with rseat video.
        if (!CollectionUtils.isNullOrEmpty(FeedInfoUtils.getCoverImages(info))) {
            blockEntity = new BlockEntity();
            blockEntity.viewType = "-268431358";
            cardEntity.blocks.add(blockEntity);
            ActionUtils.putViewType(blockEntity, "SingleClick", 1005);
            ActionUtils.putActionField(blockEntity, "SingleClick", "contId", FeedInfoUtils.getNewsId(cardEntity));
            JsonUtils.putPingback(blockEntity, "SingleClick", "rseat", "video");
            JsonUtils.putPingback(blockEntity, "SingleClick", "contid", FeedInfoUtils.getNewsId(info));
        }
        // Only the first comment is used. Its contentId fills both contentId and targetCommentId.
        // A commentType of 1 selects the hot_comment show block; any other value selects comment.
        List<CommentsEntity> entities = FeedInfoUtils.getCommentList(info);
        if (!CollectionUtils.isNullOrEmpty(entities)) {
            blockEntity = new BlockEntity();
            blockEntity.viewType = "-268431355";
            cardEntity.blocks.add(blockEntity);
            ActionUtils.putViewType(blockEntity, "SingleClick", 1005);
            ActionUtils.putActionField(blockEntity, "SingleClick", "contId", FeedInfoUtils.getNewsId(cardEntity));
            ActionUtils.putActionField(blockEntity, "SingleClick", "contentId", entities.get(0).contentId);
            ActionUtils.putActionField(blockEntity, "SingleClick", "targetCommentId", entities.get(0).contentId);
            JsonUtils.putPingback(blockEntity, "AreaShow", "block", entities.get(0).commentType == 1 ? "hot_comment" : "comment");
            JsonUtils.putPingback(blockEntity, "SingleClick", "rseat", "comment");
        }

        // This trailing block is added to every card, with needScroll set to true in its click
        // action. For example, a card with only a title ends up with two blocks: the title block,
        // then this one.
        blockEntity = new BlockEntity();
        blockEntity.viewType = "-268431354";
        cardEntity.blocks.add(blockEntity);
        ActionUtils.putViewType(blockEntity, "SingleClick", 1005);
        ActionUtils.putActionField(blockEntity, "SingleClick", "contId", FeedInfoUtils.getNewsId(cardEntity));
        ActionUtils.putActionField(blockEntity, "SingleClick", "needScroll", true);
        return cardEntity;
    }

    @Override
    public void onFeedsLoaded(List<? extends FeedsInfo> feedsInfoList) {
        // A null list is ignored. The return value of addBlocks is dropped because the cards are
        // changed in place.
        if (feedsInfoList != null) {
            for (FeedsInfo info : feedsInfoList) {
                addBlocks(info);
            }
        }
    }
}
