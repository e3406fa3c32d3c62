/*
 * Turns a card page's JSON text into a ViewObject. parse walks the cards in order and calls album
 * on each block. Each card then becomes one map entry in albumIdList that names its albums by id.
 * The album objects are put into albumArray, keyed by the same id.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import hessian.AlbumTag;
import hessian.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a card page answer {cards: [{id, show_type, blocks: [{metas: [{text}], actions:
 * {click_event: {data: {id}}}}]}]} into a ViewObject: each block is an album (its click's id, its
 * first meta as title). Null for no JSON or a page without cards.
 */
public class ViewObjectParser {

    public static Object parse(Context context, String data) {
        try {
            // Malformed text makes the constructor throw JSONException, which is caught below, so
            // the result is null.
            JSONArray cards = new JSONObject(data).optJSONArray("cards");
            if (cards == null || cards.length() == 0) {
                return null;
            }
            ViewObject view = new ViewObject();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                List<String> ids = new ArrayList<>();
                JSONArray blocks = card.optJSONArray("blocks");
                for (int b = 0; blocks != null && b < blocks.length(); b++) {
                    AlbumTag album = album(blocks.getJSONObject(b));
                    if (album != null) {
                        // The ids keep the blocks' order, and a repeated id is listed again in
                        // this card's idlist.
                        ids.add(album._id);
                        view.albumArray.put(album._id, album);
                    }
                }
                Map<String, Object> entry = new HashMap<>();
                entry.put("card_id", card.optString("id"));
                // _pos is the card's 1-based position as text, so the first card gets "1".
                entry.put("_pos", String.valueOf(i + 1));
                // optInt gives 0 when show_type is missing or is not a number.
                entry.put("show_type", card.optInt("show_type"));
                entry.put("idlist", ids);
                view.albumIdList.add(entry);
            }
            return view;
        } catch (JSONException | NullPointerException e) {
            // A JSONException, for example from a card that is not an object, or a
            // NullPointerException drops the whole page rather than one card.
            return null;
        }
    }

    /**
     * Returns null for a block whose actions.click_event.data has no non-empty id, so such blocks
     * are left out of both the id list and the album map.
     */
    static AlbumTag album(JSONObject block) {
        JSONObject actions = block.optJSONObject("actions");
        JSONObject click = actions == null ? null : actions.optJSONObject("click_event");
        JSONObject data = click == null ? null : click.optJSONObject("data");
        if (data == null || data.optString("id").isEmpty()) {
            return null;
        }
        AlbumTag album = new AlbumTag();
        album._id = data.optString("id");
        JSONArray metas = block.optJSONArray("metas");
        // The title is the first meta's text, and with no metas it falls back to the id; for
        // example metas [{text: "Ep 1"}] gives _t "Ep 1".
        album._t = metas != null && metas.length() > 0 ? metas.optJSONObject(0).optString("text") : album._id;
        return album;
    }
}
