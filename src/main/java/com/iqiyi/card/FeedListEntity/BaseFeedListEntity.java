/*
 * Holds one page of feed cards with named card and style templates, and finishes the page by
 * running each card mode through the shared card processor. The two-argument _onComplete merges
 * incoming templates into the instance maps, then runs the no-argument form, which walks
 * cardModes, not cards.
 */
package com.iqiyi.card.FeedListEntity;

import android.support.annotation.Keep;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.wow.CardProcessor;
import com.iqiyi.wow.Persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.card.entity.Paging;

@Keep
public class BaseFeedListEntity<T extends CardEntity> implements Serializable {
        public Map<String, T> cardTemplate = new HashMap<>();
        public Map<String, JSONObject> styleTemplate = new HashMap<>();
        public Paging paging;
        public List<T> cards = new ArrayList<>();

        /**
         * Marked transient, so Java serialization of this entity leaves the card modes out; this
         * list, not cards, is the one handed to the processor.
         */
        @Persistence(
                enabled = false
        )
        public transient List<T> cardModes;

        /**
         * A null map is skipped, and on a duplicate key the incoming template replaces the stored
         * one. The merge finishes before any card is processed.
         */
        public void _onComplete(Map<String, ? extends T> templates, Map<String, JSONObject> styleList) {
                Log.d("HolderEntity", this.getClass() + "block yoga:_onComplete 。。。 ");
                if (templates != null) {
                        this.cardTemplate.putAll(templates);
                }
                if (styleList != null) {
                        this.styleTemplate.putAll(styleList);
                }

                this._onComplete();
        }

        public void _onComplete() {
                Log.d("HolderEntity", this.getClass() + "block yoga:_onComplete");
                if (this.cardModes != null && !this.cardModes.isEmpty()) {
                        Iterator iterator = this.cardModes.iterator();

                        while (true) {
                                CardEntity cardEntity;
                                // The nested loops skip null entries and give any card with null
                                // data an empty JSONObject. The assignment's result is never null,
                                // so that inner condition always ends false and the card goes on
                                // to be processed. The method returns when the iterator runs out.
                                do {
                                        do {
                                                if (!iterator.hasNext()) {
                                                        return;
                                                }

                                                cardEntity = (CardEntity) iterator.next();
                                        } while (cardEntity == null);
                                } while (cardEntity.data == null && (cardEntity.data = new JSONObject()) == null);

                                CardProcessor.INSTANCE3.processCard(cardEntity, this, null);
                        }
                }
        }
}
