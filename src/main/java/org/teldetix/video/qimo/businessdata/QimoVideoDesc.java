package org.teldetix.video.qimo.businessdata;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video that the cast device plays, as the cast plugin describes it in JSON.
 */
@Keep
public class QimoVideoDesc {
    JSONObject json = new JSONObject();

    public void fromJsonString(String data) {
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    public String toJsonString() {
        return json.length() == 0 ? "" : json.toString();
    }
}
