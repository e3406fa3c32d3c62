package venus.card.entity;

import com.alibaba.fastjson.JSONObject;

/** Works out an element's style from the style template of its class and its own style. */
public class StyleProvider {

    /** The template's values, each overridden by the element's own value; own may be null. */
    public static JSONObject merge(JSONObject template, JSONObject own) {
        JSONObject merged = new JSONObject();
        if (template != null) {
            merged.putAll(template);
        }
        if (own != null) {
            merged.putAll(own);
        }
        return merged;
    }
}
