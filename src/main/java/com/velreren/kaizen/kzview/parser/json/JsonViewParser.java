/*
 * Parses a UTF-8 JSON object into a KaizenView tree, recursing into "children". A single shared
 * instance serves all callers and holds no state.
 */
package com.velreren.kaizen.kzview.parser.json;

import com.velreren.kaizen.kzview.base.KaizenView;
import com.velreren.kaizen.kzview.base.ViewParser;
import com.velreren.kaizen.kzview.exception.KaizenException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** A view as JSON: {"type", "attrs": {name: value}, "children": [views]}. */
public class JsonViewParser implements ViewParser {
    static final JsonViewParser INSTANCE = new JsonViewParser();

    public static JsonViewParser getInstance() {
        return INSTANCE;
    }

    @Override
    public ViewParserResult parse(byte[] data) throws KaizenException {
        try {
            // Any JSONException, whether from bad syntax or a missing "type", is rethrown as a
            // KaizenException.
            return new ViewParserResult(view(new JSONObject(new String(data, StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            throw new KaizenException("bad json view", e);
        }
    }

    KaizenView view(JSONObject json) throws JSONException {
        KaizenView view = new KaizenView(json.getString("type"));
        // "attrs" and "children" are optional: a missing value, or one of the wrong JSON kind, is
        // skipped.
        JSONObject attrs = json.optJSONObject("attrs");
        if (attrs != null) {
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String name = it.next();
                view.attrs.put(name, attrs.getString(name));
            }
        }
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            // Each child is parsed by this same method, so nesting depth is bounded by the stack,
            // and a child that is not an object throws.
            view.children.add(view(children.getJSONObject(i)));
        }
        return view;
    }
}
