package org.velreren.video.cardmap;

import hessian.ViewObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.model.Card;

/** The cards of a parsed page by their position on it (from 1), each with the ids of its albums. */
public class CardMapProvider {

    @SuppressWarnings("unchecked")
    public static Map<Integer, Card> buildCardMap(ViewObject view) {
        Map<Integer, Card> cards = new LinkedHashMap<>();
        if (view == null) {
            return cards;
        }
        for (Map<String, Object> entry : view.albumIdList) {
            Card card = new Card();
            card._pos = (String) entry.get("_pos");
            card.card_id = (String) entry.get("card_id");
            card.show_type = (Integer) entry.get("show_type");
            card.albumIdList = (List<String>) entry.get("idlist");
            card.position = Integer.parseInt(card._pos);
            cards.put(card.position, card);
        }
        return cards;
    }
}
