/*
 * Turns a card page answer into the older-framework model. parse(String) wraps the text as JSON
 * and falls back to null. parse(JSONObject) walks base, cards, blocks and star_info with opt
 * lookups, so missing keys give empty strings, empty lists or nulls rather than errors. Every card
 * it builds points at the same PageBase.
 */
package org.velreren.basecore.card.parser;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecore.card.model.CardModel;
import org.velreren.basecore.card.model.CardPage;
import org.velreren.basecore.card.model.PageBase;
import org.velreren.basecore.card.model.item.CardItem;

/**
 * Reads a card page answer {base: {page_t}, cards: [{id, name, blocks: [{metas: [{text}],
 * actions: {click_event}}]}], star_info} into a CardPage: one item per block, named by its
 * first meta. Null when there is no answer or it is no JSON.
 */
public class CardPageParser {
    static final CardPageParser INSTANCE = new CardPageParser();

    public static CardPageParser getInstance() {
        return INSTANCE;
    }

    public CardPage parse(String json) {
        try {
            return json == null ? null : parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public CardPage parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CardPage page = new CardPage();
        page.page = new PageBase();
        JSONObject base = json.optJSONObject("base");
        // No base object leaves page_t as an empty string.
        page.page.page_t = base != null ? base.optString("page_t") : "";
        JSONArray cards = json.optJSONArray("cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            CardModel model = new CardModel();
            model.id = card.optString("id");
            // The null fallback leaves a card with no name untitled, so CardLayout adds no title
            // line for it.
            model.name = card.optString("name", null);
            model.page = page.page;
            JSONArray blocks = card.optJSONArray("blocks");
            for (int b = 0; blocks != null && b < blocks.length(); b++) {
                JSONObject block = blocks.optJSONObject(b);
                CardItem item = new CardItem();
                JSONArray metas = block.optJSONArray("metas");
                // Only the first meta's text names the item; a block with no metas gets an empty
                // name.
                item.name = metas != null && metas.length() > 0 ? metas.optJSONObject(0).optString("text") : "";
                JSONObject actions = block.optJSONObject("actions");
                JSONObject click = actions != null ? actions.optJSONObject("click_event") : null;
                // The click event is turned back into text and read by Gson into an Event; a block
                // without one gets a null event.
                item.event = click != null ? new Gson().fromJson(click.toString(), Event.class) : null;
                model.items.add(item);
            }
            page.cards.add(model);
        }
        JSONObject star = json.optJSONObject("star_info");
        // star_info appears only on a star's page; otherwise starInfo stays null. Its icon key
        // fills iconUrl.
        if (star != null) {
            page.starInfo = new CardPage.StarInfo();
            page.starInfo.profile = star.optString("profile");
            page.starInfo.career = star.optString("career");
            page.starInfo.birthday = star.optString("birthday");
            page.starInfo.height = star.optString("height");
            page.starInfo.location = star.optString("location");
            page.starInfo.iconUrl = star.optString("icon");
        }
        return page;
    }
}
