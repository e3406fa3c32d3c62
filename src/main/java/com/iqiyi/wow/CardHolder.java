/*
 * Binds a card-level feed row: its flexBox and basic styles go onto the item view, and clicks and
 * long clicks run the actions stored by bindParams. A click first sends a tracking event when the
 * view tree yields an rseat. It then navigates with the "SingleClick" action and the parameters
 * gathered by resolveMap, while a long click navigates with "LongClick". sendAreaShow passes show
 * events to child holders and sends the card's own AreaShow event once per card info.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.HolderEntity;

/**
 * Card holder; handles single-click and long-click actions.
 */

public abstract class CardHolder extends FeedsViewHolder {
    /**
     * The click listeners read this when a click happens, so a later bindParams changes what the
     * existing listeners do.
     */
    protected Map<String, JSONObject> params;//click actions

    public CardHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackContext trackContext = new TrackContext();
                TrackUtils.fillFromHolder(CardHolder.this.itemView, CardHolder.this, trackContext);
                if(!TextUtils.isEmpty(trackContext.rseat)) {
                    TrackContext trackParam = new TrackContext();
                    TrackUtils.fillFromViewTree(CardHolder.this.itemView, null
                            , null, null, CardHolder.this, trackParam, null);

                    CardRegistry.getListener().sendEvent(trackParam.rpage
                            , trackParam.block
                            , trackParam.rseat
                            , trackParam.toFullMap());
                }
                ActionUtils.navigateToAction(CardHolder.this.itemView, CardHolder.this, "SingleClick", params, cardInfo
                        , resolveMap(CardHolder.this, "SingleClick"));
            }
        });
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ActionUtils.navigateToAction(CardHolder.this.itemView, CardHolder.this, "LongClick", params, cardInfo
                        , resolveMap(CardHolder.this, "LongClick"));
                return true;// consume the event so that onClick is not fired
            }
        });
    }

    @Override
    public ArrayList<BaseBlockViewHolder> getChildHolders() {
        // Returns no children by default, so sendAreaShow sends only the card's own event unless a
        // subclass returns holders.
        return null;
    }

    @Override
    public void bindParams(Map<String, JSONObject> params) {
        super.bindParams(params);
        this.params = params;
        // The view takes clicks or long clicks only when a matching action exists in params.
        this.itemView.setClickable(ActionUtils.hasClickAction(this.itemView, "SingleClick", params));
        this.itemView.setLongClickable(ActionUtils.isLongClickKey(this.itemView, "LongClick", params));
    }

    @Override
    public void bindCard(CardEntity entity){
        super.bindCard((HolderEntity) entity);
        JSONObject styles = entity.flexBox;
        JSONObject viewProps = entity.basic;
        if (styles != null && styles.size() != 0 && itemView != null){
            // An empty flexBox skips this block only, so basic styles are still applied.
            for (String key : styles.keySet()) {
                // Layout styles go on before view styles. Both use level 1, while ElementHolder
                // passes 3.
                ViewStyler.applyLayoutStyle(itemView, key, "" + styles.getString(key), 1);
            }
        }
        if (viewProps != null && itemView != null){
            if (viewProps.size() == 0){
                return;
            }
            for (String key : viewProps.keySet()) {
                ViewStyler.applyViewStyle(itemView, key, "" + viewProps.getString(key), 1, viewProps);
            }
        }
    }

    @Override
    public final void bindFeeds(FeedsInfo feedActions){
        // Every feed bind goes through here, and this method is final. Feeds that are not a
        // CardEntity get only the base bind.
        super.bindFeeds(feedActions);
        if (feedActions instanceof CardEntity){
            // As an Object, so that the card's bindData runs rather than the row's bindData(FeedsInfo),
            // which would start the bind over.
            bindData((Object) feedActions);
        }
    }

    @Override
    public void bindData(Object data) {
        bindCard((CardEntity) data);
    }

    @Override
    public void sendAreaShow() {
        if(!(this.cardInfo instanceof CardEntity)) {
            return;
        }

        CardEntity entity = null;
        if (this.cardInfo != null) {
            entity = (CardEntity) this.cardInfo;
        }

        List<BaseBlockViewHolder> holders = getChildHolders();
        if (entity != null && !CollectionUtils.isNullOrEmpty(holders)) {
            for (BaseBlockViewHolder holder : holders) {
                if (holder == null) {
                    continue;
                }
                holder.sendAreaShow();
            }
        }

        // hasSendPingback lives on the card info, so a card rebound to the same info does not send
        // its AreaShow again.
        if(entity != null && entity.pingbacks != null && !this.cardInfo.getTempInfoEntity().hasSendPingback) {
            JSONObject pingbackArea = entity.pingbacks.get("AreaShow");
            if (pingbackArea != null && !"true".equalsIgnoreCase(pingbackArea.getString("notSend"))) {
                TrackContext trackParam = new TrackContext();
                TrackUtils.fillFromHolder(itemView, this, trackParam);

                if (!TextUtils.isEmpty(trackParam.block)) {
                    TrackContext trackAreaShow = new TrackContext();
                    TrackUtils.fillFromViewTree(itemView, null
                            , null, null, this, trackAreaShow, null);

                    CardRegistry.getListener().sendEventSimple(trackAreaShow.rpage
                            , trackAreaShow.block
                            , trackAreaShow.toBlockMap());
                }
            }
        }
        // Marked as sent even when no pingback was configured or sent, so later calls for this
        // info skip the check.
        this.cardInfo.getTempInfoEntity().hasSendPingback = true;
    }
}
